package com.renlelio.SecureCredential.agent.util;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.renlelio.SecureCredential.agent.message.Head;

import parser.xml.impl.PullParser;

/**
 * 说明：xml 工具类
 *
 */
public final class XmlMessages {

    /**
     * xml 格式相关字符串
     */
    public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    public static final String REQUEST_START = "<Request>";
    public static final String REQUEST_END = "</Request>";
    public static final String HEAD_START = "<Head>";
    public static final String HEAD_END = "</Head>";
    public static final String BODY_START = "<Body>";
    public static final String BODY_END = "</Body>";
    private static String TAG = "XmlUtil.java";

    /**
     * 构建头信息
     *
     * @param head 头
     * @return 头信息字符串
     */
    public static String buildHead(Head head) {
        StringBuffer headBuffer = new StringBuffer(HEAD_START);
        headBuffer.append("<ActionCode>").append(head.getActionCode()).append("</ActionCode>");
        //流水号
        headBuffer.append("<TransactionID>").append(head.getTransactionId()).append("</TransactionID>");
        //版本号
        headBuffer.append("<Version>").append(head.getVersion()).append("</Version>");
        //请求时间
        headBuffer.append("<ProcessTime>").append(head.getProcessTime()).append("</ProcessTime>");
        //报文名称
        headBuffer.append("<MessageName>").append(head.getMessageName()).append("</MessageName>")
                .append("<testAppFlag>").append(head.isToDestroy()).append("</testAppFlag>");
        headBuffer.append(HEAD_END);
        return headBuffer.toString();
    }


    /**
     * 构建请求内容，头＋包内容
     *
     * @param head   头
     * @param params 包内容之参数内容
     * @return xml文档内容
     */
    public static String buildRequest(Head head, String[] params, String[] values) {

        StringBuffer requestBuffer = new StringBuffer(XML_DECLARATION);
        //添加Request信息
        requestBuffer.append(REQUEST_START);
        //添加头信息
        requestBuffer.append(buildHead(head));

        //添加包内容
        requestBuffer.append(buildBody(params, values));

        requestBuffer.append(REQUEST_END);
        return requestBuffer.toString();
    }

    public static String buildElement(String key, String value) {
        StringBuffer elementBuffer = new StringBuffer("<");
        elementBuffer.append(key);
        elementBuffer.append(">");
        if (value == null) value = "";
        elementBuffer.append(escapeXml(value));
        elementBuffer.append("</");
        elementBuffer.append(key);
        elementBuffer.append(">");
        return elementBuffer.toString();
    }

    private static String escapeXml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String buildBody(String[] params, String[] values) {

        StringBuffer bodyBuffer = new StringBuffer(BODY_START);
        String param = buildParams(params, values);
        if (param == null) param = "";
        bodyBuffer.append(param);
        bodyBuffer.append(BODY_END);

        return bodyBuffer.toString();
    }

    public static Hashtable parseResponse(PullParser xpp) throws IOException, XmlPullParserException {
        int eventType = xpp.nextTag();
        if (eventType != XmlPullParser.START_TAG || !"Response".equalsIgnoreCase(xpp.getName())) {
            return null;
        }
        Hashtable map = new Hashtable();
//        解析Response部分
        while (xpp.nextTag() != XmlPullParser.END_TAG) {
            xpp.require(XmlPullParser.START_TAG, null, null);
            String responseName = xpp.getName();
            if ("Head".equalsIgnoreCase(responseName) ||
                    "Body".equalsIgnoreCase(responseName) ||
                    "Signature".equalsIgnoreCase(responseName)) {
//                如果是Head或Body和Signature部分，继续解析
                while (xpp.nextTag() != XmlPullParser.END_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, null);
                    String xName = xpp.getName();
                    if ("AgentVersion".equalsIgnoreCase(xName)) {
                        //如果有AgentVersion，再解析一层。
                        while (xpp.nextTag() != XmlPullParser.END_TAG) {
                            xpp.require(XmlPullParser.START_TAG, null, null);
                            map.put(xpp.getName(), xpp.nextText());
                        }
                    } else {
//                   提取元素文本
                        try {
                            map.put(xName, xpp.nextText());
                        } catch (Exception e) {
                            AgentLog.log(TAG, "xmlParser:" + e.toString(), "E");
                        }
                    }
                }
            }
        }
        return map;
    }

    public static String buildParams(String[] params, String[] values) {
        String param = null;
        if (params != null) {
            if (values != null && params.length == values.length) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < values.length; i++) {
                    param = buildElement(params[i], values[i]);
                    buffer.append(param);
                }
                return buffer.toString();
            }
        }
        return null;
    }
}
