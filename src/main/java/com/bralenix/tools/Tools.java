package com.bralenix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.kobjects.base64.Base64;

public class Tools {

	public static final String TAG = "GCSDK";
	public static final int SDK_VERSION_MIN = 7;
	public static final int HANDER_EVENT_PRASE_CHECK = 0;
	public static final int HANDER_EVENT_PRASE_ORDER = 1;
	public static final int HANDER_EVENT_GETCODE_ERR = 2;
	public static final int HANDER_EVENT_INIT = 3;
	public static final int HANDER_EVENT_RQUEST_ORDER = 5;
	public static final int HANDER_EVENT_EXIT = 6;
	public static final int HANDER_EVENT_REQUEST = 7;
	public static final int HANDER_EVENT_PRASE_GETCODE = 8;
	public static final int HANDER_EVENT_STOP_TIMER_NOCODE = 11;
	public static final int HANDER_EVENT_CHANGE_TIMER = 9;
	public static final int HANDER_EVENT_UPDATA_CHECK = 12;
	public static final int HANDER_EVENT_UPDATA_STARTREQUEST = 13;
	public static final int HANDER_EVENT_STOP_TIMER = 10;
	public static final int HANDER_EVENT_GETSMS_SUCCESS=14;
	
	public static final int HANDER_EVENT_DIALOG_EXIT = 1001;
	public static final int HANDER_EVENT_DIALOG_NETERR = 1002;
	public static final int HANDER_EVENT_DIALOG_NETERR_NOTEXIT = 1003;
	
	
	public static final int TIMEOUT_60 = 60000;
	public static final int TIMEOUT_30 = 30000;

	public static final int mClientType =1;

	/*
	 * 测试类型
	 */
	public static final int mConnectTestType = 1;
	
	/*
	 * 正式类型
	 */
	public static final int mConnectTrueType = 99;
	
	
	/*
	 * sms msg from
	 */
	public static final String mSmsFrom = "118030";
	
	public static final String fileName = "/mnt/sdcard/mytestlog.txt";
	
	public static final String UNKNOW_ERR = "未知错误";
	public static final String INITERROR = "初始化失败";
	public static final String ORDERRELATIONERROR = "鉴权失败";
	
	
	private String mImei, mImsi = null;

	public String getImei() {
		return mImei;
	}

	public String getImsi() {
		return mImsi;
	}

	Context mContext;
	

	public Tools(Context context) {
		this.mContext = context;
		setIms();
	}
	
	public static String byte2hex(byte[] b) { 
	     StringBuilder sb = new StringBuilder();
	     String tmp = null;
	     for (int i = 0; i < b.length; i++) {
	       tmp = Integer.toHexString(0xFF & b[i]);
	       if (tmp.length() == 1) {
	         sb.append("0").append(tmp);
	       }
	       else {
	         sb.append(tmp);
	       }
	     }
	     return sb.toString();
	     } 
	
	  public static String getSHA(String decript) throws 	NoSuchAlgorithmException {
	    MessageDigest sha = MessageDigest.getInstance("SHA-1");
	    sha.update(decript.getBytes()); 
	    byte md[] = sha.digest();
	    return byte2hex(md);
	    }
	  
	  private String formatTime2Char(int time) {
			String res = "" + time;
			if (res.length() == 1) {
				res = "0" + res;
			}
			return res;
		}
	  
	public String getTransactionID() {
		
		Calendar rightNow = Calendar.getInstance();
		int mYear = rightNow.get(Calendar.YEAR);
		int mMonth = rightNow.get(Calendar.MONTH) + 1;
		int mDay = rightNow.get(Calendar.DAY_OF_MONTH);
		int mHour = rightNow.get(Calendar.HOUR_OF_DAY);
		int mMin = rightNow.get(Calendar.MINUTE);
		int mSec = rightNow.get(Calendar.SECOND);
		
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append(mYear);
		mBuffer.append(formatTime2Char(mMonth));
		mBuffer.append(formatTime2Char(mDay));
		mBuffer.append(formatTime2Char(mHour));
		mBuffer.append(formatTime2Char(mMin));
		mBuffer.append(formatTime2Char(mSec));
		return mBuffer.toString();
	}

	private void setIms() {

		try {
			TelephonyManager tmg = (TelephonyManager) this.mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			mImei = tmg.getDeviceId();
			mImei = formatDeviceString(mImei);
			mImsi = tmg.getSubscriberId();
			mImsi = formatDeviceString(mImsi);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			throw new IllegalArgumentException(INITERROR);
		}

	}

	private String formatDeviceString(String mark) {
		String temp = "";
		if (mark == null) {
			mark = temp;
		}

		while (mark.length() < 15) {
			temp = "0" + mark;
			mark = temp;
		}
		return mark;
	}

	public static final void MLogE(String tag, String str) {
		if (str == null || str.length() <= 0) {
			return;
		}
		writeFileSdcard(fileName, "error:" + str +"\r\n");
		Log.e(tag, str);
		return;
	}

	public static final void MLogV(String tag, String str) {
		if (str == null || str.length() <= 0) {
			return;
		}
		writeFileSdcard(fileName, "V-error:" + str +"\r\n");
		Log.v(tag, str);
		return;
	}

	
	public  static void writeFileSdcard(String fileName, String message) {

	}

	/**
	 * 网络链接是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkEnAbled(Context context) {

		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int netstate = mTelephonyManager.getDataState();
		if (netstate == TelephonyManager.DATA_CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * wifi 是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiEnAbled(Context context) {
		boolean isWifiConnected = false;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			// 先启动扫描
			wifiManager.startScan();
			if (wifiManager.isWifiEnabled()) {
				isWifiConnected = true;
			} else
				isWifiConnected = false;
		} else
			isWifiConnected = false;

		return isWifiConnected;
	}

	/**
	 * 获得sdk版本号
	 * 
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options picOpts) {
		if (bytes != null)
			if (picOpts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						picOpts);
			} else
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return null;
	}
	
	
	 public static Bitmap stringtoBitmap(String string){  
	        //将字符串转换成Bitmap类型  
	        Bitmap bitmap = null;  
	        try  
	        {  
	        	byte []bitmapByte = Base64.decode(string);
	    	    bitmap=BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length); 
	        }catch(Exception e){  
	            e.printStackTrace();  
	        }  
	        return bitmap;  
	    }  
}
