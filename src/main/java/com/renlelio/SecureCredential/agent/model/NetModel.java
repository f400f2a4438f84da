/*
 * Forms the abstract base for agent request and response models, each holding its own Head and
 * Signature. A subclass fills the head and implements encryptRequest to produce the encrypted
 * request text. parseResponse copies the fields of a parsed response table into the head, the
 * signature and the business code. verifySignature checks the signature with the container key,
 * and getBusinessCode and getHeadResult turn the text codes into ints, using -1 for missing or
 * non-numeric values. The KEY_ constants name the entries of the request and response tables.
 */
package com.renlelio.SecureCredential.agent.model;

import android.content.Context;
import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.SecureCredential.agent.cert.SoftCertClient;
import com.renlelio.SecureCredential.agent.message.Head;
import com.renlelio.SecureCredential.agent.message.Signature;
import com.renlelio.SecureCredential.agent.util.AgentLog;

import java.util.Hashtable;

public abstract class NetModel {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;

    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;

    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;

    public static final int STATE_FIVE = 5;

    public static final String KEY_VERSION = "Version";
    public static final String KEY_MESSAGE_NAME = "MessageName";
    public static final String KEY_SDK_INT = "SdkInt";
    public static final String KEY_PHONE_MODELS = "PhonModels";
    public static final String KEY_MANUFACTURERS = "Manufacturers";
    public static final String KEY_OS_VERSION = "OSVersion";
    public static final String KEY_ANDROID_VERSION = "AndroidVersion";
    public static final String KEY_SMS_PASSCODE = "SMSPasscode";
    public static final String KEY_MOBILE_PHONE = "MobilePhone";
    public static final String KEY_PUBLIC_KEY = "PublicKey";
    public static final String KEY_SERIAL_NUMBER = "SerialNumber";
    public static final String KEY_STORE_TYPE = "StoreType";
    public static final String KEY_EQUIPMENT_TYPE = "EquipmentType";
    public static final String KEY_ID_TOKEN = "IdToken";
    public static final String KEY_IMEI = "IMEI";
    public static final String KEY_IMSI = "IMSI";
    public static final String KEY_MAC = "MAC";
    public static final String EMPTY_STRING = "";
    public static final String KEY_RESULT = "Result";

    public static final String KEY_USER_ID = "UserID";

    public static final String KEY_CERT = "Cert";
    public static final String KEY_AGENT_VERSION = "AgentVersion";

    public static final String KEY_UPGRADE_FLAG = "UpgradeFlag";
    public static final String KEY_URL = "URL";
    public static final String KEY_BUSINESS_CODE = "BusinessCode";
    public static final String KEY_PARAMETER = "Parameter";
    public static final String KEY_SIGNATURE_ALG = "signatureAlg";

    public static final String KEY_SIGNATURE_VALUE = "signatureValue";
    public static final String KEY_TO_DESTROY = "ToDestroy";
    public static final String KEY_APP_ID_VALIDATE_RESULT = "AppIDValidateResult";

    public static final String KEY_ACTION_CODE = "ActionCode";
    public static final String KEY_TRANSACTION_ID = "TransactionID";
    public static final String KEY_PROCESS_TIME = "ProcessTime";

    public static final String CHARSET_UTF8 = "UTF-8";

    protected String extraParam = EMPTY_STRING;
    protected Signature signature = null;
    protected Head head = null;
    private String businessCode;
    /**
     * Subclasses assign this; ApplyCertModel does so in its constructor and encryptRequest depends
     * on it.
     */
    protected SoftMethods softMethods;
    protected Context context;

    private String tag = "NetModel.java";

    /**
     * Makes a fresh Signature and a Head with the Head() defaults, which the subclass constructor
     * then overrides.
     */
    public NetModel(boolean toDestroy) {
        super();
        signature = new Signature();
        head = new Head();
    }

    public abstract String encryptRequest();

    /**
     * str must be non-null, or length() throws NullPointerException; e.g. a 60-character string
     * with maxLength 50 returns its first 50 characters, while a shorter one comes back as is.
     */
    protected String truncate(String str, int maxLength) {
        String result = str;
        if (str.length() > maxLength) {
            result = str.substring(0, maxLength);
        }

        return result;
    }

    /**
     * Every field is overwritten, so a key absent from the table sets that field to null; each
     * value must be a String or the cast throws ClassCastException. signedData is left as it was.
     */
    public void parseResponse(Hashtable hashtable) {
        head.setActionCode((String) hashtable.get(KEY_ACTION_CODE));
        head.setTransactionId((String) hashtable.get(KEY_TRANSACTION_ID));
        head.setVersion((String) hashtable.get(KEY_VERSION));
        head.setProcessTime((String) hashtable.get(KEY_PROCESS_TIME));
        head.setMessageName((String) hashtable.get(KEY_MESSAGE_NAME));
        head.setResult((String) hashtable.get(KEY_RESULT));

        signature.setSignatureAlg((String) hashtable.get(KEY_SIGNATURE_ALG));
        signature.setSignatureValue((String) hashtable
                .get(KEY_SIGNATURE_VALUE));

        businessCode = (String) hashtable.get(KEY_BUSINESS_CODE);
    }

    /**
     * Uses the SoftMethods passed in, not the field; true only when signature value and signed
     * data are both present and VerifyByContainerKey returns 0.
     */
    public boolean verifySignature(SoftMethods softMethods) {
        if (signature != null && signature.getSignatureValue() != null) {
            String signedData = signature.getSignedData();
            String signatureText = signature.getSignatureValue();
            byte[] signatureValue = signatureText.getBytes();

            // The signature text is Base64-decoded first; malformed Base64 makes Base64.decode
            // throw IllegalArgumentException.
            byte[] value = Base64.decode(signatureValue, 0);
            if (signedData != null) {
                //用容器密钥验证签名数据
                int VerifyResult = 1;
                // With a null softMethods the result stays 1, so the check fails.
                if (softMethods != null) {
                    VerifyResult = softMethods.VerifyByContainerKey(0, 1,
                            signedData.getBytes(), signedData.getBytes().length, value, value.length, SoftCertClient.appId);
                }
                AgentLog.log(tag, "VerifyByContainerKey VerifyResult=" + VerifyResult, "");
                if (0 == VerifyResult) {
                    return true;
                } else {
                    AgentLog.log(tag, "Agent isSignatureCorrect result = " + VerifyResult, "");
                    return false;
                }
            }
        }
        return false;
    }

    public Signature getSignature() {
        return signature;
    }

    public Head getHead() {
        return head;
    }

    /**
     * Missing or non-numeric codes both give -1, e.g. null gives -1, "12" gives 12 and "x1" gives
     * -1; a real code of "-1" cannot be told apart from these.
     */
    public int getBusinessCode() {
        try {
            if (businessCode == null) {
                return -1;
            } else {
                return Integer.parseInt(businessCode);
            }
        } catch (NumberFormatException e) {
            AgentLog.log(tag, "Body.mBusinessCode:" + e.getLocalizedMessage(), "");
            return -1;
        }
    }

    /**
     * Same rules as getBusinessCode, applied to the head's result text.
     */
    public int getHeadResult() {
        try {
            if (head.getResult() == null) {
                return -1;
            } else {
                return Integer.parseInt(head.getResult());
            }
        } catch (NumberFormatException e) {
            AgentLog.log(tag, "Head.result:" + e.getLocalizedMessage(), "");
            return -1;
        }
    }

}
