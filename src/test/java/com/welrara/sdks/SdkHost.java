package com.welrara.sdks;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.Host;

/** The SDKs' tests start from the app's hub, the screen their caller shows. */
class SdkHost {

	static Host openHub() throws Exception {
		Host host = new Host();
		String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		host.app.getSharedPreferences("longin_db", 0).edit().putBoolean("first", true).putString("versionName", version).commit();
		host.launch();
		host.runUntil(GameMainActivity.class, 15000);
		return host;
	}
}
