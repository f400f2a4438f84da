package com.welrara.lorrodor.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.GridView;

import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.mall.activity.MallLoginActivity;
import com.welrara.standin.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The account: register, visitor, change and forgotten password, profile and head, and the mall's login. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest extends Steps {

	@Test
	public void registeredUserChoosesAProfileAndIsLoggedIn() throws Exception {
		String name = newName();
		RegisterActivity register = openRegister();
		fill(register, name, "secret1", "secret1");
		register.findViewById(R.id.btn_registerNext).performClick();
		AlterPersonInfoActivity profile = host.runUntil(AlterPersonInfoActivity.class, 3000);
		host.run(200);
		person.type(R.id.et_save_nickname, "股神" + name.substring(7));
		profile.findViewById(R.id.view_personal_info_radio1).performClick();
		profile.findViewById(R.id.view_personal_info_radio5).performClick();
		Person.touch(profile.findViewById(R.id.switch_button_saveSex));
		profile.findViewById(R.id.btn_save_personinfo).performClick();
		DesktopActivity desktop = host.runUntil(DesktopActivity.class, 5000);
		Users.User user = host.server.users.byName(name);
		assertEquals("0", user.sex);
		assertEquals("股神" + name.substring(7), user.nickname);
		assertEquals("1", user.method);
		assertEquals("2", user.style);
		assertEquals(user.id, UserInfoUtil.getInstanse(desktop).getUserId());
		assertTrue(LoadActivity.hasLogin);
	}

	@Test
	public void skipRegistersAVisitorOfThisDevice() throws Exception {
		openRegister().findViewById(R.id.btn_skip).performClick();
		DesktopActivity desktop = host.runUntil(DesktopActivity.class, 5000);
		Users.User user = host.server.users.byId(UserInfoUtil.getInstanse(desktop).getUserId());
		assertTrue(user.visitor);
		assertEquals(PhoneUtils.getPhoneImei(desktop), user.imei);
	}

	@Test
	public void registrationRefusesPasswordsThatDifferAndANameTaken() throws Exception {
		String taken = newName();
		host.server.users.registerUser(taken, "secret1");
		String name = newName();
		RegisterActivity register = openRegister();
		fill(register, name, "secret1", "secret2");
		register.findViewById(R.id.btn_registerNext).performClick();
		host.run(1000);
		assertEquals("两次输入的密码不一样,请重新输入!", ShadowToast.getTextOfLatestToast());
		fill(register, taken, "secret1", "secret1");
		register.findViewById(R.id.btn_registerNext).performClick();
		host.run(1000);
		assertEquals("用户名已经存在，请重新输入!", ShadowToast.getTextOfLatestToast());
		assertEquals(register, host.top());
		assertNull(host.server.users.byName(name));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		String name = newName();
		AlterPwdActivity alter = openAlterPwd(name);
		save(alter, "secret1", "newpw22");
		host.runUntil(DesktopActivity.class, 3000);
		assertNull(host.server.users.check(name, "secret1"));
		assertNotNull(host.server.users.check(name, "newpw22"));
		assertEquals("newpw22", UserInfoUtil.getInstanse(alter).getPassword());
	}

	@Test
	public void wrongOldPasswordIsRefusedBeforeAskingTheServer() throws Exception {
		String name = newName();
		AlterPwdActivity alter = openAlterPwd(name);
		save(alter, "secret9", "newpw22");
		host.run(1000);
		assertEquals("旧密码输入不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
		assertNotNull(host.server.users.check(name, "secret1"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
		String name = newName();
		openAlterPwd(name).findViewById(R.id.btnForgetPwd).performClick();
		ForgetActivity forget = host.runUntil(ForgetActivity.class, 2000);
		person.type(R.id.forget_phone_number, "13812345678");
		forget.findViewById(R.id.forget_next_one).performClick();
		host.run(1000);
		NotificationManager notifications = (NotificationManager) forget.getSystemService(Context.NOTIFICATION_SERVICE);
		String ticker = shadowOf(notifications).getAllNotifications().get(0).tickerText.toString();
		person.type(R.id.forget_check_code, ticker.substring(ticker.indexOf(':') + 1));
		forget.findViewById(R.id.forget_next_two).performClick();
		person.type(R.id.forget_pwd_new, "again33");
		person.type(R.id.forget_pwd_again, "again33");
		forget.findViewById(R.id.forget_pwd_submit).performClick();
		host.runUntil(DesktopActivity.class, 3000);
		assertNotNull(host.server.users.check(name, "again33"));
	}

	@Test
	public void profileIsShownAndSavedWithAChosenHead() throws Exception {
		String name = newName();
		openSet(name, "secret1").findViewById(R.id.more_alterpersoninfo).performClick();
		AlterPersonInfoActivity profile = host.runUntil(AlterPersonInfoActivity.class, 2000);
		host.run(1000);
		assertEquals(name, ((EditText) profile.findViewById(R.id.et_save_nickname)).getText().toString());
		profile.findViewById(R.id.person_info_head).performClick();
		ChangeUserHeadActivity heads = host.runUntil(ChangeUserHeadActivity.class, 2000);
		host.run(1000);
		GridView grid = (GridView) heads.findViewById(R.id.gv_system_head);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		host.runUntil(AlterPersonInfoActivity.class, 2000);
		host.run(1000);
		person.type(R.id.et_save_nickname, "老股民");
		profile.findViewById(R.id.btn_save_personinfo).performClick();
		host.run(1000);
		assertEquals("恭喜你修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("老股民", host.server.users.byName(name).nickname);
		assertTrue(host.server.users.byName(name).headpic.endsWith("/jhss/files/head3.png"));
	}

	@Test
	public void mallLoginFromTheNetGameMenuPicksAUserOfThisDeviceAndChecksThePassword() throws Exception {
		DesktopActivity desktop = openSet(newName(), "secret1");
		String name = newName();
		host.server.users.register(name, "secret1", name, PhoneUtils.getPhoneImei(desktop), false);
		// a registration begun and left clears the stored login, with the desktop still open
		desktop.findViewById(R.id.more_register).performClick();
		RegisterActivity register = host.runUntil(RegisterActivity.class, 2000);
		fill(register, newName(), "secret1", "secret1");
		register.findViewById(R.id.btn_registerNext).performClick();
		host.runUntil(AlterPersonInfoActivity.class, 3000).findViewById(R.id.register_return_btn).performClick();
		host.runUntil(DesktopActivity.class, 2000);
		person.menu(6);
		MallLoginActivity login = host.runUntil(MallLoginActivity.class, 2000);
		person.pickUser(R.id.layBck, R.id.btnShowDropDown, name);
		assertEquals(name, ((EditText) login.findViewById(R.id.userName)).getText().toString());
		person.type(R.id.userPwd, "secret9");
		login.findViewById(R.id.login).performClick();
		host.run(1000);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", UserInfoUtil.getInstanse(desktop).getPassword());
		person.type(R.id.userPwd, "secret1");
		login.findViewById(R.id.login).performClick();
		host.run(1000);
		assertFalse(host.stack.contains(login));
		assertEquals(host.server.users.byName(name).id, UserInfoUtil.getInstanse(desktop).getUserId());
		assertTrue(LoadActivity.hasLogin);
	}

	private RegisterActivity openRegister() throws Exception {
		host.openHub(true).findViewById(R.id.btn_main_register).performClick();
		return host.runUntil(RegisterActivity.class, 2000);
	}

	private AlterPwdActivity openAlterPwd(String name) throws Exception {
		openSet(name, "secret1").findViewById(R.id.more_alterpwd).performClick();
		return host.runUntil(AlterPwdActivity.class, 2000);
	}

	private void save(AlterPwdActivity alter, String old, String password) {
		person.type(R.id.etAlterPwdOldPwd, old);
		person.type(R.id.etAlterPwdNewPwd, password);
		person.type(R.id.etAlterPwdNewConfirm, password);
		alter.findViewById(R.id.btnAlterPwdSave).performClick();
	}

	private void fill(RegisterActivity register, String name, String password, String again) {
		person.type(R.id.userName, name);
		person.type(R.id.pwd, password);
		person.type(R.id.confirmPwd, again);
		person.type(R.id.mailEdit, name + "@mail.example.com");
	}
}
