package com.welrara.standin;

/*
 * The stand-ins for the bundled SDKs' servers, worked out from SdkBilling:
 * - /mmiap/billing (conf.properties mm_server_url): mm/purchasesdk's carrier billing server. By
 *   the request's root element: the copyright declaration (a licence, always refused), the
 *   order check Trusted3AuthReq (signature checked with the app's key; never paid, so it opens a
 *   purchase session with a captcha), the order Trusted3OrderReq (captcha checked; the order is
 *   recorded unpaid) and the query Trusted2QueryReq.
 * - /ctiap/orderrelation: the Typay order-relation SOAP service; no order is ever paid, so no
 *   subscriber has an order relation.
 * - /: the security agent's certificate centre (SoftCertClient's ApplyCert): it can't read a
 *   request enciphered with the native container key, so it refuses every one.
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SdkRoutes {

	static SdkBilling register(StandInServer server) {
		final SdkBilling billing = new SdkBilling();
		server.route("/mmiap/billing", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(request.body)).getDocumentElement();
				Map<String, String> in = new HashMap<String, String>();
				NodeList children = root.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
						in.put(children.item(i).getNodeName(), children.item(i).getTextContent());
					}
				}
				String name = root.getNodeName();
				if (name.equals("applyCopyrightDeclaration")) {
					return "<applyCopyrightDeclarationResp><result>1</result><errormsg>应用" + in.get("appuid")
							+ "没有版权声明</errormsg></applyCopyrightDeclarationResp>";
				} else if (name.equals("Trusted3AuthReq")) {
					return auth(billing, in);
				} else if (name.equals("Trusted3OrderReq")) {
					return order(billing, in);
				} else if (name.equals("Trusted2QueryReq")) {
					String code = billing.paid(in.get("AppID"), in.get("PayCode"), in.get("imsi")) ? "0" : "11";
					return reply("Trusted2QueryResp", code, null, "");
				}
				throw new IllegalArgumentException("unknown message " + name);
			}
		});
		server.route("/ctiap/orderrelation", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Element method = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(request.body)).getElementsByTagName("api").item(0).getParentNode();
				String name = method.getNodeName().substring(method.getNodeName().indexOf(':') + 1) + "Response";
				return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Body><" + name + "><resultCode>1</resultCode></" + name + "></soap:Body></soap:Envelope>";
			}
		});
		server.route("/", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return "<Response><Head><ActionCode>1</ActionCode><Result>1</Result></Head><Body></Body></Response>";
			}
		});
		return billing;
	}

	private static String auth(SdkBilling billing, Map<String, String> in) throws Exception {
		SdkBilling.App app = billing.app(in.get("AppID"));
		if (app == null) {
			return reply("Trusted3AuthResp", "9", "应用未登记", "");
		}
		String plain = app.appId + "&" + in.get("ProgramId") + "&" + app.appKey + "&" + in.get("Timestamp") + "&" + in.get("ChannelID");
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(plain.getBytes("UTF-8"))) {
			hex.append(String.format("%02X", b));
		}
		if (!Base64.getEncoder().encodeToString(hex.toString().getBytes("UTF-8")).equals(in.get("Signature"))) {
			return reply("Trusted3AuthResp", "8", "签名验证失败", "");
		}
		String[] goods = app.payCodes.get(in.get("PayCode"));
		if (goods == null) {
			return reply("Trusted3AuthResp", "7", "计费代码不存在", "");
		}
		SdkBilling.Session session = billing.openSession(app.appId, in.get("PayCode"), in.get("imsi"));
		return reply("Trusted3AuthResp", "2", null, "<SessionID>" + session.id + "</SessionID><CheckID>" + session.checkId
				+ "</CheckID><CheckCode>" + Base64.getEncoder().encodeToString(captcha(session.answer))
				+ "</CheckCode><PayPassStatus>0</PayPassStatus><SmsCodeSwitch>0</SmsCodeSwitch><TradeID>" + session.tradeId
				+ "</TradeID><PaycodeInfo><type id=\"1\"/><Item id=\"itemname\" name=\"商品名称\" value=\"" + goods[0]
				+ "\"/><Item id=\"totalprice\" name=\"资费\" value=\"" + goods[1] + "元\"/></PaycodeInfo>");
	}

	private static String order(SdkBilling billing, Map<String, String> in) {
		SdkBilling.Session session = billing.session(in.get("SessionID"));
		if (session == null) {
			return reply("Trusted3OrderResp", "4", "会话已失效", "");
		}
		if (!session.answer.equals(in.get("CheckAnswer"))) {
			return reply("Trusted3OrderResp", "3", "验证码错误", "");
		}
		SdkBilling.Order order = billing.order(session);
		return reply("Trusted3OrderResp", "1", "订单未支付", "<OrderID>" + order.id + "</OrderID><TradeID>" + order.tradeId + "</TradeID>");
	}

	private static String reply(String name, String code, String error, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + name + "><MsgType>" + name + "</MsgType><ReturnCode>" + code
				+ "</ReturnCode>" + (error == null ? "" : "<ErrorMsg>" + error + "</ErrorMsg>") + body + "</" + name + ">";
	}

	/** The captcha: the answer's digits drawn as seven-segment figures. */
	private static byte[] captcha(String answer) throws Exception {
		int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
		int[][] bars = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
		BufferedImage image = new BufferedImage(16 * answer.length() + 4, 26, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.BLACK);
		for (int i = 0; i < answer.length(); i++) {
			int lit = segments[answer.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((lit >> s & 1) == 1) {
					g.fillRect(4 + 16 * i + bars[s][0], 2 + bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
