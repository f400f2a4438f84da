package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welrara.lorrodor.set.ForgetActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the main hub's 模拟炒股 button: as a visitor, as a registered user, with a wrong password and with no network. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

	private Host host;
	private Person person;
	private LoadActivity login;

	@Before
	public void openLoginFromHub() throws Exception {
		host = new Host();
		person = new Person(host);
		host.openHub(false).findViewById(R.id.btn_go_mncg).performClick();
		login = host.runUntil(LoadActivity.class, 5000);
	}

	@Test
	public void visitorIsRegisteredAndSeesItsAccount() {
		login.findViewById(R.id.loads_btn_vis_bro).performClick();
		DesktopActivity desktop = host.runUntil(DesktopActivity.class, 10000);
		host.run(3000);
		String userId = UserInfoUtil.getInstanse(desktop).getUserId();
		assertNotNull(host.server.users.byId(userId));
		assertTrue(host.server.users.byId(userId).nickname.startsWith("游客"));
		assertTrue(person.texts().toString(), person.texts().contains("100000.00"));
	}

	@Test
	public void registeredUserLogsInWithNameAndPassword() {
		host.server.users.registerUser("zhangsan", "secret1");
		person.type(R.id.loads_userName_et, "zhangsan");
		person.type(R.id.loads_userPwd_et, "secret1");
		login.findViewById(R.id.loads_btn_Login).performClick();
		DesktopActivity desktop = host.runUntil(DesktopActivity.class, 10000);
		assertEquals(host.server.users.byName("zhangsan").id, UserInfoUtil.getInstanse(desktop).getUserId());
		assertEquals(host.server.users.byName("zhangsan"), host.server.users.bySession(UserInfoUtil.getInstanse(desktop).getSessionId()));
	}

	@Test
	public void theArrowListsThisDevicesUsersAndOneChosenReachesTheForgottenPassword() {
		String name = "wangwu" + System.nanoTime() % 100000;
		host.server.users.register(name, "secret3", name, PhoneUtils.getPhoneImei(login), false);
		person.pickUser(R.id.show_list, R.id.show_popup_window, name);
		assertEquals(name, ((EditText) login.findViewById(R.id.loads_userName_et)).getText().toString());
		login.findViewById(R.id.loads_btn_forget).performClick();
		host.runUntil(ForgetActivity.class, 2000);
	}

	@Test
	public void aWrongPasswordOrALostNetworkKeepsTheLoginScreen() {
		host.server.users.registerUser("lisi", "secret2");
		person.type(R.id.loads_userName_et, "lisi");
		person.type(R.id.loads_userPwd_et, "wrong");
		login.findViewById(R.id.loads_btn_Login).performClick();
		host.run(2000);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(login, host.top());

		// the network is gone: the screen asks to try again and stays for it
		String url = UrlStatic.dologonmall;
		UrlStatic.dologonmall = "http://127.0.0.1:1/{ak}/{username}/{userpwd}";
		try {
			login.findViewById(R.id.loads_btn_Login).performClick();
			host.run(2000);
		} finally {
			UrlStatic.dologonmall = url;
		}
		assertEquals("登录失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
