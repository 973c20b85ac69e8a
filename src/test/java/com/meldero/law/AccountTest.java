package com.meldero.law;

import static com.meldero.law.Screens.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.meldero.law.http.LawyerInfo;
import com.meldero.law.my.IAccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private Activity loginScreen(int role) {
		Bundle extras = new Bundle();
		extras.putInt("extra_login_type", role);
		return Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LOGIN").putExtras(extras));
	}

	/** Register or reset on the register screen opened from login; returns the login screen. */
	private Activity throughRegister(Activity login, int linkId, String phone, String code, String pwd) {
		login.findViewById(linkId).performClick();
		Intent toRegister = Screens.nextStarted(login, 1000);
		Activity register = Screens.start(toRegister);
		Screens.type(register, R.id.myedt_register_phonenumber, phone);
		register.findViewById(R.id.btn_get_verification_code).performClick();
		Screens.idle(500);
		Screens.type(register, R.id.editText_verification_code, code != null ? code : backend.server.captionFor(phone));
		Screens.type(register, R.id.myedt_register_pwd, pwd);
		Screens.type(register, R.id.myedt_register_pwd_sure, pwd);
		((android.widget.CheckBox) register.findViewById(R.id.checkBox_register_deal)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();
		Screens.idle(1500);
		if (!register.isFinishing()) {
			return register;
		}
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(),
				shadowOf(register).getResultIntent());
		return login;
	}

	private Activity logIn(Activity login, String phone, String pwd) {
		Screens.type(login, R.id.edt_name, phone);
		Screens.type(login, R.id.edt_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		Intent main = Screens.nextStarted(login, 5000);
		return main == null ? null : Screens.start(main);
	}

	@Test
	public void registerReturnsThePhoneToLogin() {
		Activity login = loginScreen(1);
		Activity back = throughRegister(login, R.id.textView_to_register, "13700000001", null, "abcdef");
		assertEquals(login, back);
		assertEquals("13700000001", ((TextView) login.findViewById(R.id.edt_name)).getText().toString());
		assertTrue(logIn(login, "13700000001", "abcdef") instanceof MainActivity_);
	}

	@Test
	public void registerWithWrongCodeShowsWrongCodeMessage() {
		Activity login = loginScreen(1);
		Activity register = throughRegister(login, R.id.textView_to_register, "13700000002", "000000", "abcdef");
		assertFalse(register.isFinishing());
		assertTrue(Screens.dialogText().contains(register.getString(R.string.err_verification_code_wrong)));
	}

	@Test
	public void loginRefusesBadInputBeforeAnyRequestAndShowsWrongPassword() {
		Activity login = loginScreen(1);
		assertEquals(null, logIn(login, "12345", "123456"));
		assertTrue(Screens.dialogText().contains(login.getString(R.string.err_phonenumber_format)));
		assertEquals(null, logIn(login, "13800000001", "123"));
		assertTrue(Screens.dialogText().contains(login.getString(R.string.err_password_format)));
		assertEquals(null, logIn(login, "13800000001", "wrong-password"));
		assertTrue(Screens.dialogText().contains(login.getString(R.string.err_phonenumber_or_password_is_wrong)));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		Activity login = loginScreen(1);
		throughRegister(login, R.id.textView_forget_pwd, "13800000001", null, "newpass1");
		assertTrue(logIn(login, "13800000001", "newpass1") instanceof MainActivity_);
	}

	@Test
	public void expiredSessionLogsInAgainAndRetries() throws Exception {
		final IAccountManager accounts = AppDelegate.getInstance().getAccountManager();
		inBackground(() -> {
			accounts.signIn("13900000001", "123456", true, null);
			return null;
		});
		String oldSid = accounts.getSessionId();
		HttpURLConnection c = (HttpURLConnection) new URL(backend.server.baseUrl() + "/v2/sessions?sid=" + oldSid).openConnection();
		c.setRequestMethod("DELETE");
		assertEquals(200, c.getResponseCode());
		LawyerInfo info = inBackground(() -> accounts.lawyerInfoIndex());
		assertEquals("张伟", info.getName());
		assertNotEquals(oldSid, accounts.getSessionId());
	}

	private void setMobileNetwork(Activity activity, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
		activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		Screens.idle(300);
	}

	@Test
	public void loginElsewhereForcesLogoutToRoleChoice() throws Exception {
		Activity main = logIn(loginScreen(1), "13800000001", "123456");
		HttpURLConnection c = (HttpURLConnection) new URL(backend.server.baseUrl() + "/v2/sessions").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("mobile=13800000001&password=123456&role=1".getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		setMobileNetwork(main, false);
		setMobileNetwork(main, true);
		Screens.idle(1500);
		assertTrue(Screens.dialogText().contains(main.getString(R.string.msg_forced_to_logout)));
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.btn_sure));
		assertTrue(Screens.follow(main) instanceof ActivityLoginChoose_);
		assertEquals(null, AppDelegate.getInstance().getSharedPreference().getUserInfo());
	}
}
