package com.renlelio.SecureCredential.agent.cert;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static final int CERT_STATE_INACTIVE = 0;
    public static final int CERT_STATE_ACTIVE = 1;
	
	public static final String PREFS_FILE_NAME = "SOFTSIMPrefsFile";
    public static final String CERT_KEY = "cert";
    public static final String DEL_SMS_KEY = "DelSMS";
    public static final String CERT_STATE_KEY = "Cert_state";
    public static final String SID_KEY = "sidKey";
    
    public static final String BROADCAST_TYPE_KEY = "BroadcastTypeKey";
    public static final String SEND_SMS_ACTION = "SendSMS";
    public static final String SMS_SEND_RESULT_ACTION = "com.renlelio.SecureCredential.SMS_SEND_RESULT";
    public static final String RESULT_CODE_KEY = "resultCode";

    public static final String SMS_GATEWAY = "sms_gateway";
    public static final String AGENT_URL = "AgentUrl";
    
    public static final String LAST_VERSION = "lastVersion";
    
    public static final String UNIQUE_KEY = "P_UniqueKey";
    
	public static final String SERIAL_NUMBER_MD5_KEY = "SerialNumberMD5";
	
	public static final String MAC_ADDR_KEY = "MacAdd";

	public static final String DEFAULT_STRING_ZERO = "0";
	public static final String DEFAULT_STRING_NULL = "null";

    public static String toHexString(byte[] data) {
        StringBuffer result = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            String b = Integer.toHexString(0x00FF & data[i]);
            if (b.length() < 2) {
                result.append(0);
            }
            result.append(b.toUpperCase());
        }
        return result.toString();
    }

    public static String toHexWithPrefix(byte[] data) {
        StringBuffer result = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            String b = Integer.toHexString(0x00FF & data[i]);
            result.append("0x");
            if (b.length() < 2) {
                result.append(0);
            }
            result.append(b.toUpperCase());
            if (i != data.length - 1) {
                result.append(",");
            }
        }
        return result.toString();
    }
    
	public static void setSerialNumberMd5(Context context,String value){
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = settings.edit();
		edit.putString(SERIAL_NUMBER_MD5_KEY, value);
		edit.commit();

		
	}
    public static void setCertificate(Context context , String value){	
    	SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();
        edit.putString(CERT_KEY, value);
        edit.commit();

    }
    
    public static String getMacAddress(Context context){
    	SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    	String macAddress = settings.getString(MAC_ADDR_KEY, "null");
    	return macAddress;
    }
    
    public static void setMacAddress(Context context,String macaddr){
    	SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    	final SharedPreferences.Editor edit = settings.edit();
    	edit.putString(MAC_ADDR_KEY, macaddr);
    	edit.commit();
    }
    
    public static int getCertState(Context context){
    	SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    	int certState = settings.getInt(CERT_STATE_KEY, CERT_STATE_INACTIVE);
    	return certState;
    }

    public static void setCertStateInactive(Context context){
    	SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CERT_STATE_KEY, CERT_STATE_INACTIVE);
        edit.commit();
    }
    
    public static void setCertStateActive(Context context){
    	SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CERT_STATE_KEY, CERT_STATE_ACTIVE);
        edit.commit();
    }

    public static String getSerialNumberMd5(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		final String value = settings.getString(SERIAL_NUMBER_MD5_KEY, "0000000000000000");
		return value;
		
	}
	
	public static String getCertificate(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		final String value = settings.getString(CERT_KEY, "0000000000000000");
		return value;
		
	}
	
	
	public static void setDelSms(Context context,String delSMS){
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = settings.edit();
		edit.putString(DEL_SMS_KEY, delSMS);
		edit.commit();
	}

	public static String getDelSms(final Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		final String value = settings.getString(DEL_SMS_KEY, "");
		return value;
	}
	


 	public static final String getStubValue(final Context context) {
		String value = null;
		return value;
	}
	
 	public static final String getStubString(final Context context) {
		String value = null;
 		return value;
	}
 	
 	public static final void unusedHook(Context context, String deviceID, String extra) {
 		
 	}
}
