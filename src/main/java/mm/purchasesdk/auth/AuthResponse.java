/*
 * Holds the fields of the server's authorization reply and fills them by parsing the reply XML.
 * parse walks the reply with a pull parser and maps each known tag to a setter. A PaycodeInfo
 * element is cut out of the raw text and parsed on its own as a DOM into a PaymentInfo of pay
 * types, mobiles and display items. Some tags are also written to AppInfo (SMS code switch, all
 * pay ways, error message), so parsing changes state beyond this object. AuthHelper then reads the
 * return code through requiresDynamicCheck and isPayAllowed, and the other fields through the
 * getters.
 */
package mm.purchasesdk.auth;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mm.purchasesdk.entity.PaymentInfo;
import mm.purchasesdk.ui.ItemView;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.xml.BaseResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AuthResponse extends BaseResponse {
	private String checkId;
	private String checkCode;
	private String payPassStatus;
	private String randNum;
	private String sessionId;
	private String orderId;
	private String tradeId;
	private String feeRemind;
	private String dynamicQuestion;
	private String smsCodeSwitch;
	private String promptMsg;
	private String promptUrl;
	private String multiSubs;
	private PaymentInfo paymentInfo;
	private String paycodeInfo;
	private String pendingState;
	private String orderValidDate;

	/**
	 * Non-null defaults let callers use these fields when the reply omits the tag; smsCodeSwitch
	 * "0" means the SMS code is off unless the reply says otherwise. checkId, checkCode,
	 * payPassStatus, sessionId and dynamicQuestion have no default and stay null when absent.
	 */
	public AuthResponse() {
		smsCodeSwitch = "0";
		paymentInfo = null;
		pendingState = "";
		paycodeInfo = "";
		tradeId = "";
		promptMsg = "";
		promptUrl = "";
		orderValidDate = "";
	}

	/**
	 * Collects each type element's id attribute as an Integer pay type, each mobile id, and each
	 * Item as an ItemView. getElementsByTagName searches all descendants, so nesting depth does
	 * not matter. A non-numeric type id throws NumberFormatException.
	 */
	private PaymentInfo parsePaymentInfo(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		PaymentInfo pInfo = new PaymentInfo();
		InputStream inputStream = new ByteArrayInputStream(xml.getBytes());

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turns off external entities and external DTD loading where the parser supports them, and
		// also stops entity reference expansion.
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		factory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		Document doc = docBuilder.parse(inputStream);

		Element element = doc.getDocumentElement();
		NodeList typeList = element.getElementsByTagName("type");
		for (int i = 0; i < typeList.getLength(); i++) {
			Element ele = (Element) typeList.item(i);
			pInfo.addPayType(new Integer(ele.getAttribute("id")));
		}

		NodeList mobileList = element.getElementsByTagName("mobile");
		for (int i = 0; i < mobileList.getLength(); i++) {
			Element ele = (Element) mobileList.item(i);
			pInfo.addMobile(ele.getAttribute("id"));
		}

		NodeList itemList = element.getElementsByTagName("Item");
		for (int i = 0; i < itemList.getLength(); i++) {
			Element ele = (Element) itemList.item(i);
			String id = ele.getAttribute("id");
			String name = ele.getAttribute("name");
			String value = ele.getAttribute("value");
			ItemView view = new ItemView();
			view.key = id;
			// The label is the name attribute plus a colon, for example "Price" becomes "Price:",
			// while the value attribute is kept as is.
			view.label = (name + ":");
			view.mValue = value;
			// The four keys for total price, item count, item price and rent time get one text
			// color; every other item gets the other color.
			if ((view.key.equals("totalprice"))
					|| (view.key.equals("itemcount")) || view.key.equals("itemprice")
					|| (view.key.equals("renttime")))
				view.textColor = -39424;
			else {
				view.textColor = -16777216;
			}
			// The item is registered under its name attribute, not its id.
			pInfo.addItemName(name);
			pInfo.putItem(name, view);
		}

		return pInfo;
	}

	/**
	 * A parser that lacks a feature throws ParserConfigurationException; it is only logged, so
	 * building the DocumentBuilder can still go ahead.
	 */
	private static void disableFeature(DocumentBuilderFactory factory,
			String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			Logger.debug("AuthResponse", "feature not supported: " + feature);
		}
	}

	private void saveAllPayWay(String payWay) {
		AppInfo.saveAllPayWay(payWay);
	}

	public Boolean isPayAllowed() {
		// Only return code "6" blocks payment. getReturnCode must be non-null here, which
		// checkAuth ensures before calling.
		if (getReturnCode().equals("6")) {
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(true);
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public Boolean requiresDynamicCheck() {
		// Codes "2" and "6" both need the verification step; "6" also blocks payment through
		// isPayAllowed.
		if (getReturnCode().equals("2") || getReturnCode().equals("6")) {
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	public String getOrderValidDate() {
		return orderValidDate;
	}

	public void setOrderValidDate(String validDate) {
		orderValidDate = validDate;
	}

	public Boolean isSmsCodeEnabled() {
		// Any value other than exactly "0" counts as enabled, including empty text.
		if (getSmsCodeSwitch().equals("0")) {
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(true);
	}

	public String getPromptMsg() {
		return promptMsg;
	}

	public void setPaycodeInfo(String info) {
		paycodeInfo = info;
	}

	public String getPromptUrl() {
		return promptUrl;
	}

	public void setPendingState(String state) {
		pendingState = state;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setPromptMsg(String msg) {
		promptMsg = msg;
	}

	public String getDynamicQuestion() {
		Logger.debug("AuthResponse", "Dynamic Question->" + dynamicQuestion);
		return dynamicQuestion;
	}

	public void setPromptUrl(String url) {
		promptUrl = url;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setTradeId(String tradeId) {
		// A null is ignored, so the "" default or an earlier trade id stays in place.
		if (tradeId != null)
			this.tradeId = tradeId;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setDynamicQuestion(String question) {
		dynamicQuestion = question;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setRandNum(String num) {
		randNum = num;
	}

	public String getPayPassStatus() {
		return payPassStatus;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	public void setFeeRemind(String fee) {
		feeRemind = fee;
	}

	public String getSmsCodeSwitch() {
		return smsCodeSwitch;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public void setCheckCode(String code) {
		checkCode = code;
	}

	public void setPayPassStatus(String status) {
		payPassStatus = status;
	}

	public void setMultiSubs(String multiSubs) {
		this.multiSubs = multiSubs;
	}

	@Override
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setSmsCodeSwitch(String smsCodeSwitch) {
		this.smsCodeSwitch = smsCodeSwitch;
	}

	@Override
	public boolean parse(String response) throws IOException,
			XmlPullParserException {

		// Returns true whenever the whole reply is read; malformed XML surfaces as
		// XmlPullParserException, and tags it does not recognize are skipped.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(response.getBytes()), "utf-8");

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// nextText reads the element's text and moves the parser to its END_TAG, so next()
				// continues after that element.
				if ("ReturnCode".equals(name)) {
					setReturnCode(parser.nextText());
				} else if ("SessionID".equals(name)) {
					setSessionId(parser.nextText());
				} else if ("FeeRemind".equals(name)) {
					setFeeRemind(parser.nextText());
				} else if ("CheckID".equals(name)) {
					setCheckId(parser.nextText());
				} else if ("CheckCode".equals(name)) {
					setCheckCode(parser.nextText());
				} else if ("PayPassStatus".equals(name)) {
					setPayPassStatus(parser.nextText());
				} else if ("SessionID".equals(name)) {
					setSessionId(parser.nextText());
				} else if ("MultiSubs".equals(name)) {
					setMultiSubs(parser.nextText());
				} else if ("OrderID".equals(name)) {
					setOrderId(parser.nextText());
				} else if ("randNum".equals(name)) {
					setRandNum(parser.nextText());
				} else if ("DynamicQuest".equals(name)) {
					setDynamicQuestion(parser.nextText());
				} else if ("SmsCodeSwitch".equals(name)) {
					setSmsCodeSwitch(parser.nextText());
					// The switch value is also written to AppInfo, so it outlives this response
					// object.
					AppInfo.saveSmsCodeSwitch(getSmsCodeSwitch());
				} else if ("OnderValidDate".equals(name)) {
					setOrderValidDate(parser.nextText());
				} else if ("TradeID".equals(name)) {
					setTradeId(parser.nextText());

				} else if ("PaycodeInfo".equals(name)) {

					// Copies the PaycodeInfo element, tags included, out of the raw string using
					// the first opening and closing tags, so both must appear literally. The pull
					// parser is not advanced here, so the nested type, mobile and Item tags still
					// pass through this loop and match no branch.
					String paycodeInfo = response.substring(
							response.indexOf("<PaycodeInfo>"),
							response.indexOf("</PaycodeInfo>")
									+ "</PaycodeInfo>".length());

					setPaycodeInfo(paycodeInfo);

					// Configuration and SAX errors are only printed and leave paymentInfo null,
					// which checkAuth then treats as missing payment info; IOException propagates
					// to the caller.
					try {
						paymentInfo = parsePaymentInfo(paycodeInfo);
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}
				} else if ("PromptMsg".equals(name)) {
					setPromptMsg(parser.nextText());
				} else if ("PromptUrl".equals(name)) {
					setPromptUrl(parser.nextText());
				} else if ("RespMd5".equals(name)) {
					setPendingState(parser.nextText());
				} else if ("AllPayWay".equals(name)) {
					saveAllPayWay(parser.nextText());
				} else if("ErrorMsg".equals(name)){
					// The error message is stored both on this response and in AppInfo.
					String errorMsg = parser.nextText() ;
					setErrMsg(errorMsg) ;
					AppInfo.setErrMsg(errorMsg) ;
				}

				break;
			
			}

			eventType = parser.next();

		}

		return true;
	}
}
