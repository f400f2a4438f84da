/*
 * Builds an ApplyCert request from device details, a public key and an app ID, then encrypts it
 * with the container key through SoftMethods and returns it as Base64. The constructor must run
 * first, since it fills the head, the device fields and softMethods that encryptRequest reads.
 * parseResponse then takes the certificate from the parsed response table into a static field.
 */
package com.renlelio.SecureCredential.agent.model;

import android.content.Context;
import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.SecureCredential.agent.cert.PrefsStore;
import com.renlelio.SecureCredential.agent.cert.SoftCertClient;
import com.renlelio.SecureCredential.agent.util.AgentLog;
import com.renlelio.SecureCredential.agent.util.DeviceInfo;
import com.renlelio.SecureCredential.agent.util.XmlMessages;

import java.util.Hashtable;

public class ApplyCertModel extends NetModel {
    public static final int DEFAULT_MAX_LENGTH = 30;

    private DeviceInfo deviceInfo;

    private String appId;
    /**
     * Static, so all instances share it; each parseResponse overwrites it, with null when the
     * response lacks a Cert entry.
     */
    public static String certificate = "";

    public String publicKey = null;
    public String androidVersion = null;
    public String osVersion = null;
    public String manufacturers = null;
    public String phoneModels = null;
    public String sdkInt = null;
    public String imsi = null;

    private String tag2 = "ApplyCertModel_Tag.java";

    public ApplyCertModel(String transaction, Context mContext, String mPublicKey, SoftMethods mSoftMethods, String mAppId, boolean mToDestroy) {
        super(mToDestroy);
        head.setTransactionId(transaction);
        head.setActionCode(String.valueOf(0));
        head.setMessageName("ApplyCert");
        head.setToDestroy(mToDestroy);
        deviceInfo = new DeviceInfo(mContext);
        androidVersion = deviceInfo.getReleaseVersion();
        osVersion = deviceInfo.getOsVersion();
        manufacturers = deviceInfo.getManufacturer();
        phoneModels = deviceInfo.getModel();
        publicKey = mPublicKey;
        sdkInt = deviceInfo.getSdkVersion();
        imsi = deviceInfo.getImsi();
        // A missing IMSI is replaced by an empty string so the request values carry no null.
        if (null == imsi) {
            imsi = "";
        }
        appId = mAppId;
        softMethods = mSoftMethods;
    }

    @Override
    public String encryptRequest() {

        AgentLog.log(tag2, "encode mIMSI" + imsi, "");
        // Keys and values are paired by index, so both arrays must keep the same order and length.
        String[] key = {"appID", KEY_PUBLIC_KEY, KEY_IMSI, KEY_ANDROID_VERSION,
                KEY_OS_VERSION, KEY_MANUFACTURERS, KEY_PHONE_MODELS, KEY_SDK_INT};
        // The OS version, manufacturer and model are cut to 50 characters; truncate needs them
        // non-null.
        String[] values = {appId, publicKey, imsi, androidVersion,
                truncate(osVersion, 50), truncate(manufacturers, 50),
                truncate(phoneModels, 50), sdkInt};

        String resultXml = XmlMessages.buildRequest(head, key, values);
        AgentLog.log(tag2, "encode resultXml=" + resultXml, "");
        // First guess at the cipher size, e.g. a 234-character XML gives 1000 + 128 * 2 = 1256
        // bytes.
        byte[] cipher = new byte[1000 + 128 * (resultXml.length() / 117)];
        // receives the cipher length written by EncryptByContainerKey
        int[] cipherLen = new int[1];
        AgentLog.log(tag2,
                "encode xmlResult length = " + resultXml.length(), "");
        int EncryptResult = softMethods.EncryptByContainerKey(0, 1,
                resultXml.getBytes(), resultXml.getBytes().length, cipher, cipherLen, SoftCertClient.appId);
        // When the buffer is too small, cipherLen[0] holds the needed size; the buffer is rebuilt
        // to exactly that and the call is retried once.
        if (EncryptResult == SoftMethods.SSIM_BUF_LENGTH_ERROR) {
            AgentLog.log(tag2, "encode cipherlen = " + cipherLen[0], "");
            cipher = new byte[cipherLen[0]];
            EncryptResult = softMethods.EncryptByContainerKey(0, 1,
                    resultXml.getBytes(), resultXml.getBytes().length, cipher, cipherLen, SoftCertClient.appId);
        }
        // Any other non-zero result is only logged; encoding still goes on with whatever
        // cipherLen[0] holds.
        if (0 != EncryptResult) {
            AgentLog.log(tag2, "encode EncryptByContainerKey result = "
                    + EncryptResult, "");
        }
        AgentLog.log(tag2,
                "encode cipher = " + PrefsStore.toHexWithPrefix(cipher), "");
        // Only the first cipherLen[0] bytes are encoded; flag 0 is Base64.DEFAULT, which inserts
        // line breaks.
        byte[] keyed = Base64.encode(cipher, 0, cipherLen[0], 0);
        return new String(keyed);
    }

    @Override
    public void parseResponse(Hashtable hashtable) {
        // Runs first so head, signature and business code are filled before the logs below read
        // them.
        super.parseResponse(hashtable);

        certificate = (String) hashtable.get(NetModel.KEY_CERT);
        AgentLog.log(tag2, "ApplyCertModel 证书内容为：" + certificate, "");
        AgentLog.log(tag2, "ApplyCertModel head.result:" + head.getResult(), "");
        AgentLog.log(tag2, "ApplyCertModel BusinessCode:" + getBusinessCode(), "");
    }

    public String getCertificate() {
        return certificate;
    }
}
