package com.welrara.pay.alipay.unionpay;

/*
 * Stand-in for the UnionPay payment plug-in's request builder (billing service, not to be had):
 * wraps the order's trade number in the plug-in's request XML.
 */
public class XmlDefinition {

	public static String ReturnXml(String tn, int type) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\"><tn>" + tn
				+ "</tn><type>" + type + "</type></upomp>";
	}
}
