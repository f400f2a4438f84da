package com.welrara.lorrodor.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager;

/** The settings page (设置) and the screens it opens that need no account change: rows, refresh, exit, about, update, feedback. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetTest extends Steps {

	@After
	public void withdrawRelease() {
		host.server.releases.publish(null, false);
	}

	@Test
	public void autoRefreshIntervalIsStoredAndShownOnItsRow() throws Exception {
		DesktopActivity desktop = openSet(newName(), "secret1");
		desktop.findViewById(R.id.more_autorefresh).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(R.id.set_dialoglist)).performItemClick(null, 4, 4);
		host.run(500);
		assertEquals("30", UserInfoUtil.getInstanse(desktop).getAutoRefresh());
		assertEquals("30秒", ((TextView) desktop.findViewById(R.id.more_autorefresh_content)).getText().toString());
	}

	@Test
	public void exitLogsOutAndLeavesTheDesktop() throws Exception {
		DesktopActivity desktop = openSet(newName(), "secret1");
		desktop.findViewById(R.id.more_exit).performClick();
		person.confirm();
		host.runUntil(GameMainActivity.class, 2000);
		assertFalse(LoadActivity.hasLogin);
		assertEquals("", UserInfoUtil.getInstanse(desktop).getPassword());
	}

	@Test
	public void aboutShowsTheVersionName() throws Exception {
		DesktopActivity desktop = openSet(newName(), "secret1");
		desktop.findViewById(R.id.more_aboutme).performClick();
		AboutmeActivity about = host.runUntil(AboutmeActivity.class, 2000);
		assertEquals("软件版本：1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
	}

	@Test
	public void updateDownloadsTheNewVersionAndOffersToInstallIt() throws Exception {
		DesktopActivity desktop = openSet(newName(), "secret1");
		host.server.releases.publish("1.1", false);
		desktop.findViewById(R.id.more_softwareupgrade).performClick();
		UpdateActivity update = host.runUntil(UpdateActivity.class, 3000);
		assertTrue(((TextView) update.findViewById(R.id.tipinfo)).getText().toString().contains("1.1"));
		update.findViewById(R.id.update_sure).performClick();
		for (int t = 0; t < 50 && host.external.isEmpty(); t++) {
			host.run(100);
		}
		Intent install = host.external.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(host.server.releases.file(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void forcedUpdateOpensTheDownloadBeforeEndingTheApp() throws Exception {
		DesktopActivity desktop = openSet(newName(), "secret1");
		host.server.releases.publish("2.0", true);
		desktop.findViewById(R.id.more_softwareupgrade).performClick();
		host.run(1000);
		assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
		assertTrue(host.external.get(0).getDataString().endsWith("/jhss/files/lorrodor-2.0.apk"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void splashOffersTheNewVersionAndGoesOnToTheHubWhenPutOff() throws Exception {
		host.server.releases.publish("1.1", false);
		host.returning(false);
		host.launch();
		UpdateActivity update = host.runUntil(UpdateActivity.class, 15000);
		update.findViewById(R.id.update_no).performClick();
		host.runUntil(GameMainActivity.class, 2000);
	}

	@Test
	public void feedbackIsSentAndListedWithTheAnswer() throws Exception {
		String name = newName();
		DesktopActivity desktop = openSet(name, "secret1");
		desktop.findViewById(R.id.more_feebacke).performClick();
		FeedbackActivity feedback = host.runUntil(FeedbackActivity.class, 2000);
		person.type(R.id.etOpinion, "希望增加港股行情");
		person.type(R.id.etConnectInfo, "qq 12345");
		feedback.findViewById(R.id.btnFeedBack).performClick();
		host.run(1000);
		assertEquals("希望增加港股行情", host.server.users.byName(name).feedback.get(0).text);
		assertEquals("qq 12345", host.server.users.byName(name).feedback.get(0).contact);
		person.confirm();
		host.server.users.byName(name).feedback.get(0).answer = "已在计划中";
		feedback.findViewById(R.id.opinion_radio).performClick();
		host.run(1000);
		ListView list = (ListView) feedback.findViewById(R.id.lvMyOption);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("希望增加港股行情", ((TextView) row.findViewById(R.id.question)).getText().toString());
		assertEquals("已在计划中", ((TextView) row.findViewById(R.id.answer)).getText().toString());
	}
	@Test
	public void recommendationIsTextedToTheTickedContactsOnly() throws Exception {
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		contacts.setResults(new Object[][] { { "王五", "13800000001" }, { "赵六", "13900000002" } });
		shadowOf(host.app.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		DesktopActivity desktop = openSet(newName(), "secret1");
		desktop.findViewById(R.id.more_recommended).performClick();
		RecommendActivity recommend = host.runUntil(RecommendActivity.class, 2000);
		recommend.findViewById(R.id.message_importphone_number).performClick();
		person.confirm();
		AlertDialog book = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) book.findViewById(R.id.listview);
		for (int row : new int[] { 0, 1, 0 }) {
			list.performItemClick(list.getChildAt(row), row, row);
		}
		book.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(500);
		assertEquals("13900000002;", ((TextView) recommend.findViewById(R.id.message_mobile_number)).getText().toString());
		recommend.findViewById(R.id.message_send).performClick();
		person.confirm();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000002", sms.getDestinationAddress());
		assertTrue(sms.getText().contains("模拟炒股"));
	}

	@Test
	public void recommendedAppIsDownloadedOrOpenedWhenInstalled() throws Exception {
		PackageInfo news = new PackageInfo();
		news.packageName = "com.stockapp.news";
		news.versionCode = 12;
		news.applicationInfo = new ApplicationInfo();
		news.applicationInfo.packageName = news.packageName;
		shadowOf(host.app.getPackageManager()).installPackage(news);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = news.packageName;
		launcher.activityInfo.name = "com.stockapp.news.MainActivity";
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(news.packageName), launcher);
		DesktopActivity desktop = openSet(newName(), "secret1");
		desktop.findViewById(R.id.more_changeuser).performClick();
		RecommendAppListActivity apps = host.runUntil(RecommendAppListActivity.class, 2000);
		host.run(1000);
		ListView list = (ListView) apps.findViewById(R.id.lst_tuijian_app);
		Button school = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_loadapp);
		Button open = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_loadapp);
		assertEquals("下 载", school.getText().toString());
		assertEquals("打 开", open.getText().toString());
		school.performClick();
		for (int t = 0; t < 50 && host.external.isEmpty(); t++) {
			host.run(100);
		}
		assertTrue(host.external.get(0).getData().getPath().endsWith("/jhss/股票学堂.apk"));
		assertArrayEquals(com.welrara.standin.Files.apk("com.stockapp.school", "3"),
				Files.readAllBytes(new File(host.external.get(0).getData().getPath()).toPath()));
		open.performClick();
		host.run(100);
		assertEquals(news.packageName, host.external.get(1).getComponent().getPackageName());
	}
}
