/*
 * Runs the purchase authorization checks and turns the outcome into a stored order, an AuthInfo
 * filled for a user verification step, or a failure; it also parses license XML into LicenseInfo.
 * checkAuth builds one AuthRequest and one AuthResponse from AppInfo's subscription count and
 * next-cycle flag. It hands the same pair first to a SIM check and then to a server check, so both
 * checks share one request and one response object. The byte-array parseAuthInfo wraps the data in
 * a pull parser and delegates to the parser overload.
 */
package mm.purchasesdk.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import mm.purchasesdk.AuthException;
import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.check.AuthCheck;
import mm.purchasesdk.check.ServerAuthCheck;
import mm.purchasesdk.check.SimAuthCheck;
import mm.purchasesdk.config.AppConfig;
import mm.purchasesdk.entity.AuthInfo;
import mm.purchasesdk.entity.PaymentInfo;
import mm.purchasesdk.fingerprint.FingerprintHelper;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AuthHelper {
	private static final String TAG;
	static {
		TAG = AuthHelper.class.getSimpleName();
	}

	/**
	 * Returns a three-way result: true means authorized and the order details are stored, false
	 * means a verification step is needed and entity has been filled, and null means failure.
	 */
	public static Boolean checkAuth(AuthInfo entity) {

		ArrayList<AuthCheck> authChecks = new ArrayList<AuthCheck>();
		authChecks.add(new SimAuthCheck());
		authChecks.add(new ServerAuthCheck());



		AuthRequest req = new AuthRequest();
		AuthResponse rsp = new AuthResponse();

		req.setSubsNumber("" + AppInfo.getSubsNumber());
		req.setNextCycle(AppInfo.isNextCycle());

		// Checks run in list order. A false result with a null return code moves on to the next
		// check, but any non-null code ends the method inside this iteration.
		for (AuthCheck chk : authChecks) {
			try {
				if (chk.check(req, rsp)) {

					// Only a passing check stores the order id, trade id and order valid date in
					// AppInfo before reporting true.
					AppInfo.saveOrderId(rsp.getOrderId());
					AppInfo.saveTradeId(rsp.getTradeId());
					AppInfo.saveOrderValidDate(rsp.getOrderValidDate());
					return true;
				}

				// A failed check that left no return code is treated as inconclusive, so the next
				// check gets its turn.
				if (rsp.getReturnCode() == null)
					continue;
				
				
				// return codes 2 and 6 need an extra verification step from the user
				if (rsp.requiresDynamicCheck()) {

					// Updates the static dynamic-question state in FingerprintHelper from this
					// response before the entity is filled.
					handleDynamicQuestion(rsp);
					Boolean payAllowed = rsp.isPayAllowed();

					// The check code arrives as base64 text and is decoded to raw image bytes; a
					// decoding error logs and aborts with null.
					byte[] checkCode = rsp.getCheckCode().getBytes();
					try {
						checkCode = FingerprintHelper.base64decode(new String(
								checkCode));
					} catch (Exception e) {
						Logger.error(TAG, "base 64 decrypt license file failure"
								+ e.toString());
						return null;
					}
					// BitmapFactory returns null for bytes it cannot decode, so the entity can
					// receive a null image.
					Bitmap rc = BitmapFactory.decodeByteArray(checkCode, 0,
							checkCode.length);

					entity.setCheckCodeImage(rc);
					entity.setCheckId(rsp.getCheckId());
					entity.setSessionId(rsp.getSessionId());
					// The pay password counts as enabled only when the status is exactly "1".
					entity.setPayPassEnabled(rsp.getPayPassStatus().equals("1"));

					entity.setSmsCodeEnabled(rsp.isSmsCodeEnabled());
					entity.setPayCode(AppInfo.getPayCode());

					entity.setAppName(AppConfig.getInstance().settings.appName);

					entity.setPayAllowed(payAllowed);
					entity.setContext(AppInfo.getContext());

					PaymentInfo paymentInfo = rsp.getPaymentInfo();

					// A verification response must carry PaycodeInfo; without it, status 273 is
					// set and the result is null rather than false.
					if (paymentInfo == null) {
						PurchaseCode.setStatusCode(273);
						return null;
					}

					entity.setPaymentInfo(paymentInfo);
					entity.setPromptMsg(rsp.getPromptMsg());
					entity.setPromptUrl(rsp.getPromptUrl());
					return false;
				}

				// Any other return code that needs no verification is reported as failure.
				return null;

			} catch (AuthException e) {
				// A check that throws records status 115 and the loop continues with the next
				// check; if the last one throws, the final return null applies.
				PurchaseCode.setStatusCode(115);
				Logger
						.error(TAG,
								"checkAuth failure " + e.toString());
			}

		}



		return null;
	}

	/**
	 * Walks pull-parser events until END_DOCUMENT (1); 0, 2 and 3 are START_DOCUMENT, START_TAG
	 * and END_TAG. A LicenseInfo is created at the MM_User_Authorization tag and its fields are
	 * filled from the text of the known child tags.
	 */
	public static LicenseInfo parseAuthInfo(XmlPullParser paramXmlPullParser)
			throws IOException, ParseException, XmlPullParserException {
		int type = paramXmlPullParser.getEventType();
		LicenseInfo licenseInfo = null;
		while (type != 1) {

			switch (type) {
			case 0:
			case 3:
				break;
			case 2:

				String name = paramXmlPullParser.getName();

				if ("MM_User_Authorization".equals(name)) {
					licenseInfo = new LicenseInfo();
				} else if ("IMEI".equals(name)) {
					// Child tags assume the MM_User_Authorization tag came first; before it,
					// licenseInfo is still null.
					licenseInfo.imei = paramXmlPullParser.nextText();
				} else if ("IMSI".equals(name)) {
					licenseInfo.imsi = paramXmlPullParser.nextText();
				} else if ("mobile_phone".equals(name)) {
					licenseInfo.mobilePhone = paramXmlPullParser.nextText();
				} else if ("APPUID".equals(name)) {
					licenseInfo.appUid = paramXmlPullParser.nextText();
				} else if ("cotnentID".equals(name)) {
					licenseInfo.contentId = paramXmlPullParser.nextText();
				} else if ("PayCode".equals(name)) {
					licenseInfo.payCode = paramXmlPullParser.nextText();
				} else if ("order_time".equals(name)) {
					licenseInfo.orderTime = paramXmlPullParser.nextText();
				} else if ("notBeforetime".equals(name)) {
					// Expects 14-digit year-to-second text, parsed in the default time zone into
					// epoch milliseconds; unparseable text throws ParseException to the caller.
					licenseInfo.notBefore = new SimpleDateFormat("yyyyMMddHHmmss")
							.parse(paramXmlPullParser.nextText()).getTime();
					Logger.debug("AUTH_XML", "before: " + ""+licenseInfo.notBefore);
				} else if ("notAftertime".equals(name)) {
					licenseInfo.notAfter = new SimpleDateFormat("yyyyMMddHHmmss")
							.parse(paramXmlPullParser.nextText()).getTime();
					Logger.debug("AUTH_XML", "after: " + ""+licenseInfo.notAfter);
				} else if ("digestAlg".equals(name)) {
					licenseInfo.digestAlg = paramXmlPullParser.nextText();
				} else if ("digest".equals(name)) {
					licenseInfo.digest = paramXmlPullParser.nextText();
				} else if ("timestamp".equals(name)) {
					licenseInfo.timestamp = paramXmlPullParser.nextText();
				} else if ("SignatureValue".equals(name)) {
					licenseInfo.signatureValue = paramXmlPullParser.nextText();
				}
				break;
			default:
				break;
			}

			type = paramXmlPullParser.next();
		}

		// A license without APPUID is treated as absent, so the caller gets null both when the
		// root tag is missing and when APPUID is.
		if (licenseInfo != null && licenseInfo.appUid == null) {
			licenseInfo = null;
		}

		return licenseInfo;
	}

	public static LicenseInfo parseAuthInfo(byte[] data, String encoding)
			throws IOException, ParseException, XmlPullParserException {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();

		InputStream is = new ByteArrayInputStream(data);

		parser.setInput(is, encoding);

		LicenseInfo licenseInfo = parseAuthInfo(parser);

		return licenseInfo;
	}

	/**
	 * A null or empty question turns dynamic-question mode off; otherwise the question is stored
	 * in FingerprintHelper together with the response's session id.
	 */
	private static void handleDynamicQuestion(AuthResponse rsp) {
		String dyQuestion = rsp.getDynamicQuestion();
		Logger.debug(TAG, "dyQuestion-->" + dyQuestion);
		if (dyQuestion != null && !dyQuestion.equals("")) {
			FingerprintHelper.dynamicQuestionEnabled = true;
			FingerprintHelper.setDynamicQuestion(dyQuestion, rsp.getSessionId());
		} else {
			FingerprintHelper.dynamicQuestionEnabled = false;
		}
	}
}
