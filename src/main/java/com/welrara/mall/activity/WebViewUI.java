package com.welrara.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewUI extends Activity {
	@SuppressWarnings("deprecation")
	public static void configureScrollBar(WebView wb) {
		if (Integer.valueOf(Build.VERSION.SDK).intValue() < 5)
			wb.setScrollBarStyle(0);
		else {
			wb.setScrollbarFadingEnabled(true);
			wb.setScrollBarStyle(0);
		}
	}

	/**
	 * Returns default_value only for null. In onCreate the argument comes from Boolean.valueOf,
	 * which never gives null, so the getBooleanExtra default decides.
	 */
	public static boolean getBooleanOrDefault(Boolean b, boolean default_value) {
		return b == null ? default_value : b.booleanValue();
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/*
	 * (非 Javadoc) 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100, the home page opened from a web link, is handled, and the saved values
		// are restored whatever resultCode is.
		switch(requestCode){
			case 100:
				UserInfoUtil.getInstanse(this.getApplicationContext()).setMatchId(bakMatchId);
				BaseApplication.curMatchID = curMatchID;
				break;
		}
	}

	private ProgressBar progress = null;

	private WebView webView = null;
	/**
	 * Starts true and is not reassigned in this class, so onKeyDown leaves Back to the default
	 * handling.
	 */
	private boolean backDisabled = true;
	private String url = null;
	/** 用于记录当前赛季 */
	private int curMatchID;
	/** 用于保存原来的赛季， */
	private String bakMatchId;

	public void onCreate(Bundle instance) {
		super.onCreate(instance);

		setContentView(R.layout.webview);

		Intent intent = getIntent();
		// A data URI takes priority over the "url" extra; with neither, an empty string is loaded.
		Uri uri = intent.getData();

		if (uri != null) {
			url = uri.toString();
		} else {
			url = nullToEmpty(intent.getStringExtra("url"));
		}
		Log.d("test", "loading uri=" + url);
		String title = nullToEmpty(intent.getStringExtra("title"));
		boolean zoom = getBooleanOrDefault(Boolean.valueOf(intent
				.getBooleanExtra("zoom", true)), true);
		boolean verticalScroll = getBooleanOrDefault(Boolean.valueOf(intent
				.getBooleanExtra("vertical_scroll", true)), true);
		TextView titleBox = (TextView) findViewById(R.id.title_tv);
		if (title.length() > 0) {
			titleBox.setText(title);
		}
		progress = (ProgressBar) findViewById(R.id.title_pb);
		// Stays visible until onProgressChanged reports 100.
		progress.setVisibility(View.VISIBLE);
		webView = new WebView(this);

		FrameLayout fl = (FrameLayout) findViewById(R.id.webviewgrid);
		fl.addView(webView);
		webView.getSettings().setJavaScriptEnabled(true);

		if (zoom) {
			webView.getSettings().setBuiltInZoomControls(true);
		}

		if (!verticalScroll) {
			webView.setVerticalScrollBarEnabled(false);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public final void onProgressChanged(WebView view, int progression) {
				// Progress from 1 to 99 leaves the bar as it is, 100 or more hides it, and 0 or
				// below shows it again.
				if (progression > 0) {
					if (progression >= 100)
						WebViewUI.this.progress.setVisibility(View.INVISIBLE);
				} else {
					WebViewUI.this.progress.setVisibility(View.VISIBLE);
				}
			}

		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Any link starting with http, https included, is loaded in this same WebView.
				if (url.startsWith("http")) {
					view.loadUrl(url);
					return false;
				} else if (url.startsWith("lorrodor://mncg?")) {
					url = url.substring("lorrodor://mncg?".length());
					String params[] = url.split("&");
					Map<String, String> paramMap = new HashMap<String, String>();
					for (String param : params) {
						String p[] = param.split("=");
						if (p != null && p.length == 2) {
							paramMap.put(p[0], p[1]);
						}
					}
					String req = paramMap.get("req");
					// Other req values and other schemes are consumed without loading anything,
					// because the method still returns true.
					if ("show_home_page".equals(req)) {
						String matchId = paramMap.get("matchid");
						String uid = paramMap.get("uid");
						String nickName = URLDecoder.decode(paramMap
								.get("nickname"));

						Intent it = new Intent(WebViewUI.this, HomepageViewActivity.class);
						it.putExtra("aid", uid);
						it.putExtra("homepageType", "rank");
						it.putExtra("attention", "1");
						it.putExtra("nickName", nickName);
						it.putExtra("OPER", "show");
						it.putExtra("COME_FROM", "show_home_page_from_webview");

						UserInfoUtil instance = UserInfoUtil.getInstanse(getApplicationContext());
						// The old values are saved before being overwritten so that
						// onActivityResult can restore them.
						bakMatchId = instance.getMatchId();
						curMatchID = BaseApplication.curMatchID;

						instance.setMatchId(matchId);
						// A missing or non-numeric matchid makes parseInt throw here, after the
						// stored match id has already changed.
						BaseApplication.curMatchID = Integer.parseInt(matchId);

						startActivityForResult(it, 100);
					}
				}
				return true;
			}
		});

		this.configureScrollBar(webView);

		webView.loadUrl(url);

		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			public final void onClick(View arg0) {
				finish();
			}
		});
	}

	protected void onDestroy() {
		// Hidden and destroyed before the super call, and the field is cleared to drop the
		// reference.
		webView.setVisibility(View.GONE);
		webView.destroy();
		webView = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!this.backDisabled) {
			// Back steps through page history only when backDisabled is false and history exists;
			// otherwise the event goes to the default Activity handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
				this.webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		// Stops any page load still in progress once the screen is no longer visible.
		this.webView.stopLoading();
		super.onStop();
	}
}
