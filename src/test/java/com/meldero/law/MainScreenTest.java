package com.meldero.law;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.message.FragmentConversations;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen after a login through the real screens, against the backend stand-in: the tabs
 * of each role, the conversation list, the name prompt of a user without a name, and the update
 * check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Guide → role choice → login as that role with the phone and password → the main screen. */
	private MainActivity_ login(boolean lawyer, String mobile, String pwd) {
		Activity choose = Screens.follow(Screens.launch());
		if (choose instanceof ActivityGuide) {
			choose.findViewById(R.id.btn_guide_start).performClick();
			choose = Screens.follow(Screens.follow(choose));
		}
		choose.findViewById(lawyer ? R.id.btn_login_by_lawyer : R.id.btn_login_by_user).performClick();
		Activity login = Screens.follow(choose);
		((EditText) login.findViewById(R.id.edt_name)).setText(mobile);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		Activity main = Screens.follow(login);
		assertTrue(main instanceof MainActivity_);
		Screens.idle(1500);
		return (MainActivity_) main;
	}

	/** The bar's labels, and each tab's fragment class against the role's array. */
	private void assertTabs(MainActivity_ main, int fragmentsArray, String... labels) {
		ButtonTabBar bar = (ButtonTabBar) main.findViewById(R.id.bottom_bar);
		String[] shown = new String[bar.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((Button) bar.getChildAt(i)).getText().toString();
		}
		assertArrayEquals(labels, shown);
		assertTrue(bar.getChildAt(0).isSelected());

		String[] classes = main.getResources().getStringArray(fragmentsArray);
		assertEquals(labels.length, classes.length);
		CGCustomeTabHost host = (CGCustomeTabHost) main.findViewById(R.id.ct);
		for (int i = 0; i < classes.length; i++) {
			assertEquals(classes[i], host.getFragment(i).getClass().getName());
		}
		assertTrue(host.getFragment(0) instanceof FragmentConversations);
		// the conversation list is on screen, under its header
		assertNotNull(main.findViewById(R.id.listview_conversations));

		bar.getChildAt(labels.length - 1).performClick();
		Screens.idle(300);
		assertEquals(labels.length - 1, host.getFragmentIndex());
		assertTrue(bar.getChildAt(labels.length - 1).isSelected());
	}

	@Test
	public void userSeesFiveTabs() {
		MainActivity_ main = login(false, "13800000001", "123456");
		assertTabs(main, R.array.main_fragments_user, "消息", "首页", "联系人", "发现", "我的");
		assertTrue(Screens.describe(main).contains("我的提问"));
	}

	@Test
	public void lawyerSeesThreeTabs() {
		MainActivity_ main = login(true, "13900000001", "123456");
		assertTabs(main, R.array.main_fragments, "消息", "联系人", "我的");
		assertTrue(Screens.describe(main).contains("用户提问"));
	}

	@Test
	public void storedConversationIsDeletedByALongPress() {
		MainActivity_ main = login(false, "13800000001", "123456");
		IMProxyImplV3.getProxy().cacheStrangerInfoIfNotCached("lean2001", 2001, "张伟", "");
		IMessageHelper.PNCMessage message = new IMessageHelper.PNCMessage();
		message.setTalkerClientId("lean2001");
		message.setMessageDirection(1);
		message.setMessageContent("您好，请问有什么可以帮您？");
		message.setMessageTime(System.currentTimeMillis());
		message.setMessageType(1);
		message.setMessageReadStatus(0);
		AppDelegate.getInstance().getMessageHelper().add(message);
		main.sendBroadcast(new Intent("com.meldero.law.action_conversation_updated"));
		Screens.idle(500);

		ListView list = (ListView) main.findViewById(R.id.listview_conversations);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, list.getItemIdAtPosition(1));
		Screens.idle(300);
		shown(CGCustomDialog.class, "确定删除与张伟的会话吗？").findViewById(R.id.positiveButton).performClick();
		Screens.idle(300);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(IMProxyImplV3.getProxy().listConversations().isEmpty());
	}

	@Test
	public void userWithoutNameIsAskedForOne() throws Exception {
		String mobile = "13800000099";
		Screens.call(backend.server, "POST", "caption", "mobile=" + mobile);
		Screens.call(backend.server, "POST", "accounts", "caption=" + backend.server.captionFor(mobile) + "&mobile=" + mobile + "&pwd=654321");

		backend.server.setLatestVersion("android", 2);
		login(false, mobile, "654321");
		Dialog prompt = shown(CGCustomeInputDialogNew.class, "姓名");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		((CGCustomeInputDialogNew) prompt).getEditTextInput().setText("赵敏");
		prompt.findViewById(R.id.positiveButton).performClick();
		Screens.idle(2000);

		shown(CGCustomDialog.class, "姓名设置成功").findViewById(R.id.positiveButton).performClick();
		Screens.idle(2000);
		// confirming does not run the start's update check again
		int updates = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			updates += d instanceof AlertDialog && Screens.texts(d.getWindow().getDecorView()).contains("最新版本：2") ? 1 : 0;
		}
		assertEquals(1, updates);
		assertEquals("赵敏", AppDelegate.getInstance().getSharedPreference().getUserInfo().getName());
		JSONObject session = (JSONObject) Screens.call(backend.server, "POST", "sessions", "mobile=" + mobile + "&password=654321&role=1");
		assertEquals("赵敏", session.getJSONObject("user").getString("name"));
	}

	@Test
	public void newerVersionShowsUpdateDialog() {
		backend.server.setLatestVersion("android", 2);
		login(false, "13800000001", "123456");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("最新版本：2"));
	}

	@Test
	public void currentVersionShowsNoUpdateDialog() {
		login(false, "13800000001", "123456");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The dialog of that class on screen whose texts include the given one (tabs may show progress too). */
	private static Dialog shown(Class<? extends Dialog> cls, String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (cls.isInstance(d) && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) {
				return d;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " showing " + text);
	}
}
