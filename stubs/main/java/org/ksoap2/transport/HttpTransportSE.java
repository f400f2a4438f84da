package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/*
 * Stand-in for ksoap2's HTTP transport (no registry serves ksoap2): writes the envelope of
 * bodyOut as SOAP 1.1, posts it with the SOAPAction header, and parses the reply's first body
 * element into bodyIn (a SOAP Fault is an IOException).
 */
public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapObject body = (SoapObject) envelope.bodyOut;
		XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
		StringWriter request = new StringWriter();
		xml.setOutput(request);
		xml.startDocument("UTF-8", true);
		xml.setPrefix("soapenv", SoapEnvelope.ENV);
		xml.startTag(SoapEnvelope.ENV, "Envelope");
		xml.startTag(SoapEnvelope.ENV, "Body");
		xml.setPrefix("n0", body.namespace);
		xml.startTag(body.namespace, body.name);
		for (Map.Entry<String, Object> property : body.properties.entrySet()) {
			xml.startTag("", property.getKey());
			xml.text(String.valueOf(property.getValue()));
			xml.endTag("", property.getKey());
		}
		xml.endTag(body.namespace, body.name);
		xml.endTag(SoapEnvelope.ENV, "Body");
		xml.endTag(SoapEnvelope.ENV, "Envelope");
		xml.endDocument();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(request.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		try {
			envelope.bodyIn = parseBody(in);
		} finally {
			in.close();
		}
	}

	private static SoapObject parseBody(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "UTF-8");
		while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new IOException("no SOAP body");
			}
		}
		parser.nextTag();
		SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			result.addProperty(name, parser.nextText());
		}
		if ("Fault".equals(result.name)) {
			throw new IOException(String.valueOf(result.properties.get("faultstring")));
		}
		return result;
	}
}
