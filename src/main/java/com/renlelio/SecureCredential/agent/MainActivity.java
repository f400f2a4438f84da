package com.renlelio.SecureCredential.agent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.SecureCredential.agent.sdk.SDKService;

public class MainActivity extends Activity{

	public TextView resultText;
	public Button btnInit;
	public ScrollView scrollView;
	public Button btnToken;
	public Button btnClose;
	public Button btnEncrypt;
	SoftMethods softMethods;
	SDKService sdkService;
	
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secure_credential_main);
		sdkService = new SDKService(this);
		softMethods = new SoftMethods();
	}

	@Override
	public void onStart() {
		super.onStart();
		resultText = (TextView)findViewById(R.id.my_info);
		btnInit = (Button)findViewById(R.id.btnInit);
		scrollView = (ScrollView)findViewById(R.id.scroll);
		btnToken = (Button)findViewById(R.id.btnGetToken);
		btnClose = (Button)findViewById(R.id.btnClose);
		btnEncrypt = (Button)findViewById(R.id.btnEncrypt);
		
		btnInit.setOnClickListener(clickListener);
		btnToken.setOnClickListener(clickListener);

		btnClose.setOnClickListener(clickListener);
		btnEncrypt.setOnClickListener(clickListener);
	}
}
