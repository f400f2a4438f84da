package com.renlelio.SecureCredential.CoreComponent;

import android.content.Context;

import com.renlelio.SecureCredential.agent.cert.PrefsStore;
import com.renlelio.SecureCredential.agent.util.AgentLog;

public class SoftMethods {
   
	private String SoftMethods_Tag = "SoftMethods.java";
	
	static {
		System.loadLibrary("CoreCpt");
	}

	public static int SSIM_USER_CREDENTIAL_UNAVAILABLE_ERROR = 5;
	public static int SSIM_BUF_LENGTH_ERROR = 14;
    public native int InitSoComponent(String backFetchUrl, String cerCodehostName, String cerPubPath, String cerPriPath);

    public native int GenerateUserKeyPair(String keyAlgType, byte[] csrDataVal, String Id);

    public native int CheckApp(int caType, int langType, String moCode, String poCode, String atCode);

    public native int SetCRL(byte[] crlcertVal, int cerLen, String Id);

    public native int InitUserKeyPair(String credtialChain, int cerLen, String Id);

    public native int CheckUserCredential(int r[], int g[], String Id);

    public native int EncryptByContainerKey(int encLen, int keyIndex, byte[] container, int enLen, byte[] plainText, int[] cLen, String Id);

    public native int VerifyByContainerKey(int encLen, int keyIndex, byte[] container, int enLen, byte[] cipherText, int cLen, String Id);
	public native int SignByUserKey(byte[] r, int flag, byte[] session, String nRetry, String Id);
	public native byte[] SM2EncryptByPubkey(byte[] plainData, byte[] pubKey);
	public native byte[] SM2EncryptByCert(byte[] plainData, byte[] certData);
	public native byte[] GenerateBusinessKeyPair(String keyAlgType, String businessKeyIdx);
	public native byte[] DecryptByUserKey(String key, byte[] signedAndCipherData, String Id);
	public native byte[] SM4SymEncrypt(String key, byte[] data); 
	public native byte[] SM4SymDecrypt(String key, byte[] cipherData); 
    public native int VerifySm2SigData(byte[] signData, byte[] sourceData,byte[] certData);
    public native byte[] SignByBusinessKey(byte[] businessKeySub, int flag, String szIndex, String szPassword);
    public native int ModifyUserPin(String oldPin, String newPin, int maconLen, String Id);
    public native int GetUserPublicKey(byte[] cerData, String Id);
    public native int CloseSoComponent(String Id);
	public native byte[] SM3Hash(byte[] msgData);
	public native int DestroySoComponent(String Id);
    public native byte[] GetCertItem(byte[] certData, int certType);
	
	public boolean hasUserCredential(Context context, String Id){
    	int certState = PrefsStore.getCertState(context);
    	int r;
    	boolean CheckCredential = false;
		int g[] = new int[1];
		boolean bHasUserCredential = false;
		if (certState == (1)) {
			CheckCredential = true;
		}
		if (CheckCredential) {
			r = CheckUserCredential(g, new int[1], Id);
			if (r == 0) {
				if (g[0] == 1) {
					bHasUserCredential = true;
				}
			} else {
				String resultCodeStr = "CheckUserCredential result = " + r;
				AgentLog.log(SoftMethods_Tag, resultCodeStr, "I");
				PrefsStore.setCertStateInactive(context);
			}
		}
		if (CheckCredential && bHasUserCredential) {
			return true;
		}
		return false;
	}
}
