/*
 * Builds the XML authorization request that the auth checks receive, taking app, device and trade
 * details from AppInfo. buildXml takes the current time in seconds and feeds that one timestamp to
 * the Timestamp element, the Signature and the StaticMark. When the static mark or serialization
 * fails, it sets statusCode and returns null instead of XML. AuthHelper sets subsNumber and
 * nextCycle before the request is handed on.
 */
package mm.purchasesdk.auth;

import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.fingerprint.FingerprintHelper;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.DeviceInfo;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.xml.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class AuthRequest extends BaseRequest {
	private final String TAG = AuthRequest.class.getSimpleName();
	private String nextCycle;
	private String subsNumber;
	/**
	 * Set to 243 or 117 only when buildXml returns null; otherwise it keeps the int default 0.
	 */
	int statusCode;

	/**
	 * These defaults are what SubsNumb and IsNextCycle carry when the setters are not called.
	 */
	public AuthRequest() {
		subsNumber = "1";
		nextCycle = "0";
	}

	/**
	 * Signs "appId&programId&appKey&timestamp&channelId", renders the signature bytes as uppercase
	 * two-digit hex and base64-encodes that hex text. Returns null when signing yields nothing.
	 */
	private String buildSignature(String timestamp) {

		StringBuilder builder = new StringBuilder(AppInfo.getAppId());
		builder.append("&").append(AppInfo.getProgramId()).append("&")
				.append(AppInfo.getAppKey()).append("&").append(timestamp).append("&")
				.append(AppInfo.getChannelId());

		Logger.debug(TAG, "plain text: " + builder.toString());
		byte signature[] = IdentifyApp.sign(builder.toString());
		if (null == signature) {
			Logger.error(TAG, "create signature failed.");
			return null;
		} else {
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < signature.length; i++) {
				int value = signature[i];
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example byte
				// -1 becomes 255, then "ff", then "FF".
				if (value < 0) {
					value += 256;
				}
				// Pads single hex digits so every byte takes two characters, for example 5 becomes
				// "05".
				if (value < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(value));
			}
			String result = sb.toString().toUpperCase();
			return IdentifyApp.base64encode(result.getBytes());
		}
	}

	@Override
	public String buildXml() {
		XmlSerializer xml = Xml.newSerializer();
		StringWriter sw = new StringWriter();

		try {
			xml.setOutput(sw);

			xml.startDocument("UTF-8", true);
			xml.startTag("", "Trusted3AuthReq");

			xml.startTag("", "MsgType");
			xml.text("Trusted3AuthReq");
			xml.endTag("", "MsgType");

			xml.startTag("", "Version");
			xml.text(AppInfo.getSdkVersion());
			xml.endTag("", "Version");

			xml.startTag("", "BracketID");
			xml.text("");
			xml.endTag("", "BracketID");

			xml.startTag("", "SessionID");
			xml.text("0");
			xml.endTag("", "SessionID");

			xml.startTag("", "osid");
			xml.text("1");
			xml.endTag("", "osid");

			xml.startTag("", "OSInfo");
			xml.text(AppInfo.getOsInfo());
			xml.endTag("", "OSInfo");

			xml.startTag("", "PayCode");
			xml.text(AppInfo.getPayCode());
			xml.endTag("", "PayCode");

			xml.startTag("", "AppID");
			xml.text(AppInfo.getAppId());
			xml.endTag("", "AppID");

			xml.startTag("", "BracketID");
			xml.text("");
			xml.endTag("", "BracketID");

			xml.startTag("", "ProgramId");
			xml.text(AppInfo.getProgramId());
			xml.endTag("", "ProgramId");

			xml.startTag("", "IsNextCycle");
			xml.text(nextCycle);
			xml.endTag("", "IsNextCycle");

			xml.startTag("", "Timestamp");
			// Epoch seconds as text; the same value is passed to buildSignature and getStaticMark
			// so both match the Timestamp element.
			String timestamp = Long.valueOf(
					Calendar.getInstance().getTimeInMillis() / 1000).toString();
			xml.text(timestamp);
			xml.endTag("", "Timestamp");

			xml.startTag("", "Signature");
			xml.text(buildSignature(timestamp));
			xml.endTag("", "Signature");

			xml.startTag("", "SubsNumb");
			xml.text(subsNumber);
			xml.endTag("", "SubsNumb");

			xml.startTag("", "MccMnc");
			xml.text(AppInfo.getMccMnc());
			xml.endTag("", "MccMnc");

			xml.startTag("", "UAInfo");
			xml.text(AppInfo.getUaInfo());
			xml.endTag("", "UAInfo");

			xml.startTag("", "TradeID");
			xml.text(AppInfo.getTradeId());
			xml.endTag("", "TradeID");

			// static mark
			xml.startTag("", "StaticMark");
			// A nonzero FingerprintHelper status after the mark is built abandons the partly
			// written XML, sets statusCode 243 and returns null.
			String staticMark = FingerprintHelper.getStaticMark(timestamp);
			if (FingerprintHelper.getStatus() != 0) {
				statusCode = 243;
				Logger.error(TAG, "create static mark failed." + "code="
						+ statusCode);
				return null;
			}
			Logger.debug(TAG, "Static Mark->" + staticMark);
			xml.text(staticMark);
			xml.endTag("", "StaticMark");

			xml.startTag("", "UserType");
			xml.text(AppInfo.getUserType());
			xml.endTag("", "UserType");

			xml.startTag("", "NetInfo");

			xml.text(AppInfo.getNetInfo());
			xml.endTag("", "NetInfo");

			xml.startTag("", "programHash");
			xml.text("");
			xml.endTag("", "programHash");

			xml.startTag("", "imsi");
			xml.text(AppInfo.getImsi());
			xml.endTag("", "imsi");

			xml.startTag("", "imei");
			xml.text(AppInfo.getImei());
			xml.endTag("", "imei");

			xml.startTag("", "ChannelID");
			xml.text(AppInfo.getChannelId());
			xml.endTag("", "ChannelID");

			xml.startTag("", "sidSignature");
			xml.text(getSignView().getUserSignature());
			xml.endTag("", "sidSignature");

			xml.startTag("", "ApData");
			// ApData is the encoding of device id, trade id and app key joined with no separator.
			String info = DeviceInfo.getDeviceId() + AppInfo.getTradeId() + AppInfo.getAppKey();
			String apData = AppInfo.encodeApData(info);
			xml.text(apData);
			Log.e(TAG, DeviceInfo.getDeviceId() + AppInfo.getTradeId() + AppInfo.getAppKey());
			Log.e(TAG, apData);
			xml.endTag("", "ApData");

			xml.startTag("", "EXDATA");
			// EXDATA is always written and stays empty when there is no extra data.
			if (AppInfo.getExData() != null) {
				xml.text(AppInfo.getExData());
			}
			xml.endTag("", "EXDATA");
			// Clears the extra data once it has been written, so it goes into one request only.
			AppInfo.setExData("");
			xml.endTag("", "Trusted3AuthReq");
			xml.endDocument();
		} catch (Exception e) {
			Logger.logException(TAG, "create AuthRequest xml file failed!!", e);
			// Any serializer or lookup exception leaves statusCode 117 and returns null.
			statusCode = 117;
			return null;
		}
		return sw.toString();
	}

	/**
	 * Maps true to "1" and false to "0" for IsNextCycle; a null Boolean cannot be unboxed here.
	 */
	public void setNextCycle(Boolean cycle) {
		if (cycle) {
			nextCycle = "1";
		} else {
			nextCycle = "0";
		}
	}

	public void setSubsNumber(String count) {
		subsNumber = count;
	}
}
