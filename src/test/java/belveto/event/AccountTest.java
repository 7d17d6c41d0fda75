/*
 * Drives the account screens end to end under Robolectric by clicking views and typing into
 * fields. The checks use toasts, screens finishing, the stored login state and the console's
 * "users" and "pin" replies. The helpers build on each other: personal opens Personal from Home,
 * passwordScreen reaches the password screen, sendPin and complete fill it in, and register and
 * loggedIn produce a ready user. Each test registers its own distinct mobile number.
 */
package belveto.event;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import BelveTo.Common.BelveToApi;
import belveto.event.sharedpref.LoginUser;
import belveto.event.sharedpref.Setting;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.LoginActivity;
import belveto.event.ui.ModifyPasswordActivity;
import belveto.event.ui.MyMessageActivity;
import belveto.event.ui.PersonalActivity;
import belveto.event.ui.RegisterActivity;
import belveto.event.ui.SetPasswordActivity;
import belveto.event.ui.SettingActivity;
import belveto.start.StartExample;

import static org.junit.Assert.*;

/** Accounts: register, log in, reset and change the password, log out, token login, kick-out (mobile numbers 13903xxxxxx). */
public class AccountTest extends AppTest {

	private static PersonalActivity personal(HomeActivity home) {
		click(home, R.id.imgPersonal);
		return next(home);
	}

	/**
	 * Sets the text directly, so no key events reach the field. The cast fails if the id does not
	 * belong to an EditText.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** 注册 (or 忘记密码) from the login screen, up to the password screen with the number entered there. */
	private static SetPasswordActivity passwordScreen(LoginActivity login, int entry, String mobile) {
		click(login, entry);
		RegisterActivity register = next(login);
		type(register, R.id.txtMobile, mobile);
		// Only registration asks for the agreement. The forgot-password entry goes straight
		// through the next step.
		if (entry == R.id.txtRegister) {
			click(register, R.id.btnNextStep);	// the agreement not ticked yet
			assertEquals("请同意《凑热闹服务协议》", toast());
			// next returning register itself shows that no screen was opened on top of it.
			assertSame(register, next(register));
			register.findViewById(R.id.chxAgree).performClick();
		}
		click(register, R.id.btnNextStep);
		return next(register);
	}

	/** 获取验证码: the server prints a code, the countdown starts; the code the console shows. */
	private static String sendPin(SetPasswordActivity screen, String mobile) {
		click(screen, R.id.btnGetValidCode);
		// The re-request button appearing shows the countdown has begun. Its label then carries
		// the seconds-remaining text.
		assertTrue(until(() -> screen.findViewById(R.id.btnReGetValidCode).getVisibility() == View.VISIBLE));
		assertTrue(((TextView) screen.findViewById(R.id.btnReGetValidCode)).getText().toString().endsWith("秒后重获"));
		String pin = console("pin " + mobile);
		// The code is the last space-separated word of the console reply. For example, a reply
		// ending in " 482913" gives "482913".
		return pin.substring(pin.lastIndexOf(' ') + 1);
	}

	private static void complete(SetPasswordActivity screen, String pin, String password) {
		type(screen, R.id.txtValidCode, pin);
		type(screen, R.id.txtPassword, password);
		click(screen, R.id.btnComplete);
	}

	/** A new user registers from Personal's 请登录 → 注册; back on the login screen. */
	private static LoginActivity register(PersonalActivity personal, String mobile, String password) {
		click(personal, R.id.txtLogin);
		LoginActivity login = next(personal);
		SetPasswordActivity screen = passwordScreen(login, R.id.txtRegister, mobile);
		complete(screen, sendPin(screen, mobile), password);
		// Registration succeeds when the password screen finishes itself. Login must still be open
		// underneath, because the caller logs in there next.
		assertTrue(until(screen::isFinishing));
		assertFalse(login.isFinishing());
		return login;
	}

	private static void login(LoginActivity login, String mobile, String password) {
		type(login, R.id.txtLoginId, mobile);
		type(login, R.id.txtPassword, password);
		click(login, R.id.btnLogin);
	}

	/** A registered and logged-in new user, on Home. */
	private static HomeActivity loggedIn(String mobile, String password) {
		LoginActivity login = register(personal(home(null)), mobile, password);
		login(login, mobile, password);
		// Login answers asynchronously, so the test waits for the logged-in flag before taking the
		// next screen.
		assertTrue(until(() -> EventApplication.i().IsLogined()));
		return next(login);
	}

	/** The toast came; cleared for the next one. */
	private static boolean toasted(String text) {
		// Resetting clears the latest toast. Without it, a repeated text such as two
		// wrong-password toasts in a row would match the old toast.
		boolean shown = until(() -> text.equals(toast()));
		ShadowToast.reset();
		return shown;
	}

	/** Logged in again as a guest: not logged in, the guest session's id stored. */
	private static boolean guest(String mobile) {
		String id = LoginUser.i().getUserId();
		// A guest has a stored user id that differs from the mobile number, a live connection, and
		// no logged-in flag.
		return !EventApplication.i().IsLogined() && id != null && !id.equals(mobile) && !BelveToApi.IsDisconnected();
	}

	private static boolean online(String mobile) {
		// A user counts as online when a line of the users listing starts with the number and ends
		// with "(online)".
		return console("users").lines().anyMatch(line -> line.startsWith(mobile) && line.endsWith("(online)"));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		String mobile = "13903000001";
		LoginActivity login = register(personal(home(null)), mobile, "secret1");
		assertTrue(console("users").contains(mobile));
		// A successful registration uses up the code, so none is left waiting.
		assertEquals("no code waiting", console("pin " + mobile));
		login(login, mobile, "secret1");
		assertTrue(until(() -> EventApplication.i().IsLogined()));
		// After a password login, both the user id and the login id equal the mobile number.
		assertEquals(mobile, LoginUser.i().getUserId());
		assertEquals(mobile, LoginUser.i().getLoginId());
		assertTrue(next(login) instanceof HomeActivity);
	}

	@Test
	public void logInFromMyMessagesAfterTheErrorPathsGoesOnToMyMessages() {
		String mobile = "13903000002";
		PersonalActivity personal = personal(home(null));
		// Finishing the login screen left open by register returns to Personal, so My Messages
		// opens a fresh login screen.
		register(personal, mobile, "secret2").finish();
		click(personal, R.id.vMyMessage);
		LoginActivity login = next(personal);
		// Each row is mobile, password and expected toast: empty number, a seven-digit number,
		// empty password, unregistered number and wrong password. None of them may log in.
		String[][] refused = { { "", "secret2", "请输入手机号" }, { "1390300", "secret2", "手机号格式不正确" },
				{ mobile, "", "请输入密码" }, { "13903999999", "secret2", "账号或密码不正确" }, { mobile, "wrong", "账号或密码不正确" } };
		for (String[] r : refused) {
			login(login, r[0], r[1]);
			assertTrue(r[2], toasted(r[2]));
			assertFalse(EventApplication.i().IsLogined());
		}
		login(login, mobile, "secret2");
		assertTrue(until(() -> EventApplication.i().IsLogined()));
		// The default name is 用户 plus the last four digits. For 13903000002, substring(7) is
		// "0002".
		assertTrue(LoginUser.i().getUsername().startsWith("用户" + mobile.substring(7)));
		assertFalse(LoginUser.i().getToken().isEmpty());
		assertFalse(Setting.i().getLastMessageId(mobile).isEmpty());	// GetMyMessage followed
		// A login started from My Messages continues to My Messages instead of Home.
		assertTrue(next(login) instanceof MyMessageActivity);
		assertTrue(online(mobile));
	}

	@Test
	public void resetAForgottenPassword() {
		String mobile = "13903000003";
		LoginActivity login = register(personal(home(null)), mobile, "old3");
		SetPasswordActivity screen = passwordScreen(login, R.id.txtForgetPassword, mobile);
		complete(screen, sendPin(screen, mobile), "new3");
		assertTrue(until(screen::isFinishing));
		// Once reset, the old password is refused.
		login(login, mobile, "old3");
		assertTrue(toasted("账号或密码不正确"));
		login(login, mobile, "new3");
		assertTrue(until(() -> EventApplication.i().IsLogined()));
	}

	@Test
	public void changeThePasswordInSettings() {
		String mobile = "13903000004";
		PersonalActivity personal = personal(loggedIn(mobile, "old4"));
		click(personal, R.id.imgSetting);
		SettingActivity setting = next(personal);
		click(setting, R.id.vModifyPassword);
		ModifyPasswordActivity modify = next(setting);
		type(modify, R.id.txtOldPassword, "wrong");
		type(modify, R.id.txtNewPassword, "new4");
		click(modify, R.id.btnComplete);
		assertTrue(toasted("原密码不正确"));
		// A wrong old password leaves the screen open. Only the old-password field is retyped
		// below, and the new one is kept.
		assertFalse(modify.isFinishing());
		type(modify, R.id.txtOldPassword, "old4");
		click(modify, R.id.btnComplete);
		assertTrue(until(modify::isFinishing));
		assertEquals("密码修改成功", toast());
	}

	@Test
	public void logOutInSettingsLeavesAGuestSession() {
		String mobile = "13903000005";
		PersonalActivity personal = personal(loggedIn(mobile, "secret5"));
		click(personal, R.id.imgSetting);
		SettingActivity setting = next(personal);
		// The logout button is visible while the user is logged in.
		assertEquals(View.VISIBLE, setting.findViewById(R.id.btnLogout).getVisibility());
		click(setting, R.id.btnLogout);
		assertTrue(until(setting::isFinishing));
		assertTrue(guest(mobile));
		assertNull(LoginUser.i().getToken());
		// Logging out clears the token, and the server no longer lists the user as online.
		assertFalse(online(mobile));
	}

	@Test
	public void anUnknownTokenStartsAGuestAndTheOwnLoginsTokenLogsInOnALaterStart() {
		String mobile = "13903000006";
		// The server does not know this stored token, so startup must fall back to a guest
		// session.
		LoginUser.i().setToken("no-such-token");
		HomeActivity home = home(null);
		assertTrue(until(() -> guest(mobile)));
		LoginActivity login = register(personal(home), mobile, "secret6");
		login(login, mobile, "secret6");
		assertTrue(until(() -> EventApplication.i().IsLogined()));
		String token = LoginUser.i().getToken();
		assertNotEquals("no-such-token", token);
		// a later start: the process's memory is gone, the stored preferences stay
		EventApplication.i().setLogined(false);
		LoginUser.instance = null;
		start(() -> EventApplication.i().IsLogined());
		// The user id and token restored after the restart must be those of the earlier password
		// login.
		assertEquals(mobile, LoginUser.i().getUserId());
		assertEquals(token, LoginUser.i().getToken());
		assertTrue(online(mobile));
	}

	/** Welcome to Home, until the login that Home sends has been answered. */
	private static void start(BooleanSupplier answered) {
		launchHome();
		assertTrue(until(answered));
	}

	@Test
	public void aLoginElsewhereKicksTheAppBackToAGuestOnHome() {
		String mobile = "13903000007";
		PersonalActivity personal = personal(loggedIn(mobile, "secret7"));
		assertTrue(console("elsewhere " + mobile).contains("-2"));
		// A login elsewhere drops the app to a guest session. It clears the token, shows a dialog
		// and returns to Home from Personal.
		assertTrue(until(() -> guest(mobile)));
		assertNull(LoginUser.i().getToken());
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("用户在其它地方登录"));
		assertTrue(next(personal) instanceof HomeActivity);
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		String mobile = "13903000008";
		PersonalActivity personal = personal(home(null));
		click(personal, R.id.txtLogin);
		SetPasswordActivity screen = passwordScreen(next(personal), R.id.txtRegister, mobile);
		String pin = sendPin(screen, mobile);
		// "12x" is both too short and not numeric.
		complete(screen, "12x", "secret8");
		assertTrue(toasted("验证码不正确"));
		// Choosing 000001 when the real code happens to be 000000 makes sure this six-digit code
		// is wrong.
		complete(screen, pin.equals("000000") ? "000001" : "000000", "secret8");
		assertTrue(toasted("验证码不正确"));
		assertFalse(screen.isFinishing());
		// Neither wrong code creates the user on the server.
		assertFalse(console("users").contains(mobile));
		StartExample.idleFor(30000);	// the countdown ends: a new code can be asked for
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnGetValidCode).getVisibility());
	}
}
