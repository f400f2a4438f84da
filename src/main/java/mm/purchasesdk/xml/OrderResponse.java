/*
 * Reads an order reply into fields in one pull-parser pass over the text. Each recognised element
 * is copied into its field through a setter, and the return code, order id and error message are
 * held in BaseResponse. Unknown elements are skipped. parse returns true whenever the document
 * reads through to the end, while malformed XML surfaces as an XmlPullParserException instead.
 */
package mm.purchasesdk.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.util.AppInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * OrderResponse 
 * 类描述：订单响应实体类
 */
public class OrderResponse extends BaseResponse{   
	

	private String validDate;
	private String respMd5;
	private String randNum;
	private String tradeId;
	
	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public void setRespMd5(String respMd5) {
		this.respMd5 = respMd5;
	}
	
	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}


	/**
	 * 返回参数的xml内容解析
	 * @param resp
	 * @return
	 * @throws IOException 
	 * @throws XmlPullParserException
	 */
	@Override
	public boolean parse(String resp) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(resp.getBytes()), "utf-8");
		int eventType = parser.getEventType();
		
		// Because nextText stops on the element's end tag, the next() at the bottom of the loop
		// moves on to the following sibling, and the loop ends at END_DOCUMENT.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String SO = parser.getName();
				// Tag names are compared exactly and case-sensitively, so a reply using other
				// casing leaves that field unset, and a tag that appears twice overwrites the
				// earlier value.
				if ( "ReturnCode".equals( SO ) ) {
					String str = parser.nextText();
					setReturnCode(str);
				} else if ( "OrderID".equals( SO ) ) {
					String str = parser.nextText();
					setOrderId(str);
				} else if ( "randNum".equals( SO ) ) {
					String str = parser.nextText();
					setRandNum(str);
				} else if ( "RespMd5".equals( SO ) ) {
					String str = parser.nextText();
					setRespMd5(str);
				}  else if ( "OnderValidDate".equals( SO ) ) {
					String str = parser.nextText();
					setValidDate(str);
				}else if ( "TradeID".equals( SO ) ) {
					String str = parser.nextText();
					setTradeId(str);
				} else if ( "ErrorMsg".equals( SO ) ) {
					String str = parser.nextText();
					setErrMsg(str);
				} else if ( "ErrorMsg".equals( SO ) ) {
					String str = parser.nextText();
					setErrMsg(str);
					AppInfo.setErrMsg(str);
				}	
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return true;
	}
}
