package com.renlelio.SecureCredential.agent;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renlelio.SecureCredential.agent.util.AgentLog;
import com.renlelio.SecureCredential.agent.sdk.SDKService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

class ButtonClickListener implements View.OnClickListener   
{
	final MainActivity activity;
	String token;
	String lastValue;
	ButtonClickListener(MainActivity activity)   
	{   
		this.activity = activity;
		lastValue = "";
		token = "";
	}   		
    public void onClick(View v) {
    	int id = v.getId();
    	if (id==activity.btnInit.getId()){
    		PackageManager pManager=activity.getPackageManager();
    	 	String packName=activity.getPackageName();
    	 	try 
    	 	{
    	 		ApplicationInfo appInfo=pManager.getApplicationInfo(packName,0);
				String packagePath=appInfo.sourceDir;
				Log.e("apk_path",packagePath);
			}
			catch (PackageManager.NameNotFoundException e)  
			{
				e.printStackTrace();
			}
			
			
			int result = activity.sdkService.InitSDK("1234567", "iap.store.example:8080", 30000, false);
			Toast.makeText(activity, "初始化结果"+result, Toast.LENGTH_SHORT).show();
    	} else if (id == activity.btnToken.getId()){
    		Date date = new Date();
    		String timeStamp = date.getTime()+"";
    		String authCode = "a";
    		String appID = "b";
    		String accessToken = "1234567";
    		String appShortName = "T1254";
    		token = activity.sdkService.GetToken(timeStamp,accessToken,appShortName,authCode,appID);
    		if (token!=null && !"".equals(token)){
    			try {
    				File file = new File(activity.getFilesDir(), "tianyi");
    				if (!file.exists()) {
    					file.mkdirs();
    				}
    				FileOutputStream out = new FileOutputStream(new File(file, "test.txt"));
    				out.write(token.getBytes());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(activity, "Token："+token, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "获取Token失败", Toast.LENGTH_SHORT).show();
			}
    	} else if(id == activity.btnEncrypt.getId()){
    		Log.i("TestActivity", "证书状态："+(-2));
    		String plainText = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request><Head><ActionCode>0</ActionCode><TransactionID>20120323121212234323</TransactionID><Version>0001</Version><ProcessTime>20101218160933</ProcessTime><MessageName> TokenValidation</MessageName><testAppFlag></testAppFlag></Head><Body><IdToken>qquu$oq1cZLNISmLmDjDe2roHHl6kzhvwABODscuLQNzwXOEMlxdq2MKpjWv0NBPZE0ulh8TgF/jHkdoQPuvPqL3RlWQGB4x1VMIhAJyKKZM/ySsO4f0JK2rylWOVkJurB2m8R8fFbbFENdMrMHk4+n6IjtHEq8Nb3pL9JmW3gRFNpOY=</IdToken></Body></Request>";
    		String aaa = SDKService.Encrypt(plainText);
    		Toast.makeText(activity, "加密结果："+aaa, Toast.LENGTH_SHORT).show();
    		AgentLog.log("TestActivity", "后台数据加密结果："+aaa, "I");
    	} else if (id == activity.btnClose.getId()) {
    		int aaa = activity.sdkService.CloseSDK();
    		Log.i("TestActivity", "关闭服务结果："+aaa);
    	}
	}
}
