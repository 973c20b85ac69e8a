package com.meldero.law.my;

import static com.meldero.law.Screens.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.server.LawServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The profile field editors, opened by their actions with the extras the profile screen
 * (ActivityUserInfoDetails) passes, saved as it saves them (modifyProfile with the field's key,
 * then the preferences), and read back from the server the way the profile screen reads it. The city
 * and introduction editors are opened from the profile screen itself, which saves what they hand back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	private LawServer server;

	@Before
	public void setUp() throws Exception {
		server = LawServer.start(0);
		System.setProperty("law.server", server.baseUrl());
		// 王芳, lawyer 2002: subjects 合同纠纷 and 公司法务
		Screens.signIn("13900000002", true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Intent edit(String action, String key, String value, String title, String mode) {
		return new Intent(action).putExtra("extra_base_info_modify_type", key)
				.putExtra("extra_base_info_modify_value", value).putExtra("extra_base_info_modify_title", title)
				.putExtra("extra_base_info_modify_type_modify_or_attestation", mode);
	}

	/** A text field: ACTIVITY_BASE_INFO_MODIFY, typed, confirmed with the bar's right button. */
	private Intent editText(String key, String value, String title, String typed) {
		Activity editor = Screens.start(edit("com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY", key, value,
				title, "extra_base_info_modify_type_modify"));
		assertEquals(value, ((TextView) editor.findViewById(R.id.edt_input)).getText().toString());
		Screens.type(editor, R.id.edt_input, typed);
		editor.findViewById(R.id.btn_right).performClick();
		Screens.idle(200);
		assertTrue(editor.isFinishing());
		return shadowOf(editor).getResultIntent();
	}

	/** A field picked from a list: ACTIVITY_BASE_INFO_MODIFY_OF_LAWYER_LIST, the row with the text. */
	private Intent pick(String key, String title, String row) {
		Activity list = Screens.start(edit("com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY_OF_LAWYER_LIST", key,
				"", title, ""));
		Screens.idle(800);
		ListView listView = (ListView) list.findViewById(R.id.listview_baseinfo_modify_lawyer);
		for (int i = 0; i < listView.getCount(); i++) {
			if (row.equals(((com.meldero.law.http.ItemIdValuePair) listView.getItemAtPosition(i)).getIdValuePair()
					.getValue())) {
				listView.performItemClick(null, i, i);
				assertTrue(list.isFinishing());
				Intent result = shadowOf(list).getResultIntent();
				assertEquals(row, result.getStringExtra("extra_base_info_modify_display_value"));
				return result;
			}
		}
		throw new AssertionError("no row " + row + " in " + Screens.describe(list));
	}

	/** What the profile screen does with a result: sends it under the server key, then keeps it locally. */
	private void save(final String serverKey, final String value, String localKey, String localValue)
			throws Exception {
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().modifyProfile(serverKey, value);
				return null;
			}
		});
		AppDelegate.getInstance().getSharedPreference().genSet(localKey, localValue);
	}

	/** Taps the row with the text in a subject list. */
	private static void tapRow(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.cgListView_lawyer_subject_main);
		for (int i = 0; i < list.getCount(); i++) {
			AdapterLawyerSubjectFlag.ItemIdValuePairFlag item = (AdapterLawyerSubjectFlag.ItemIdValuePairFlag) list
					.getItemAtPosition(i);
			if (text.equals(item.getItemIdValueCounts().getIdValuePair().getValue())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + Screens.describe(screen));
	}

	@Test
	public void eachFieldIsChangedThroughItsEditorSavedAndShownBack() throws Exception {
		Intent name = editText("name", "王芳", "姓名", "王芳华");
		assertEquals("王芳华", name.getStringExtra("extra_base_info_modify_value"));
		save("name", "王芳华", "name", "王芳华");

		Intent email = editText("email", "wangfang@example.com", "邮箱", "fang.wang@example.com");
		save("email", email.getStringExtra("extra_base_info_modify_value"), "email", "fang.wang@example.com");

		Intent gender = pick("gender", "性别", "男");
		assertEquals("1", gender.getStringExtra("extra_base_info_modify_value"));
		save("gender", "1", "gender", "1");

		// work years come from the server; the profile sends the id under workYears
		Intent years = pick("workYearsText", "执业年限", "10年以上");
		save("workYears", years.getStringExtra("extra_base_info_modify_value"), "workYearsText", "10年以上");

		// the degree is sent as the text shown
		Intent degree = pick("degree", "学历", "博士");
		save("degree", degree.getStringExtra("extra_base_info_modify_display_value"), "degree", "博士");

		// subjects: the main list counts each category's chosen ones; a third is taken, a fourth refused
		Activity main = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SUBJECT_LIST_MAIN")
				.putExtra("extra_base_info_modify_type", "subjectText")
				.putExtra("extra_base_info_modify_title", "擅长领域"));
		Screens.idle(800);
		assertTrue(Screens.describe(main), Screens.describe(main).contains("[民事] [商事] [已选2个] [刑事]"));
		tapRow(main, "民事");
		Intent toSubfield = Screens.nextStarted(main, 1000);
		Activity subfield = Screens.start(toSubfield);
		Screens.idle(800);
		tapRow(subfield, "劳动纠纷");
		assertEquals("已选1个", ((TextView) subfield.findViewById(R.id.textView_checked_number)).getText().toString());
		tapRow(subfield, "交通事故");
		Screens.idle(200);
		assertTrue(Screens.dialogText().contains(subfield.getString(R.string.str_lawyer_subject_more_than_three)));
		subfield.findViewById(R.id.button_lawyer_subject_subfield_sure).performClick();
		shadowOf(main).receiveResult(toSubfield, shadowOf(subfield).getResultCode(), shadowOf(subfield).getResultIntent());
		Screens.idle(300);
		assertTrue(Screens.describe(main), Screens.describe(main).contains("[民事] [已选1个]"));
		main.findViewById(R.id.btn_right).performClick();
		Intent subjects = shadowOf(main).getResultIntent();
		assertEquals("[3,4,2]", subjects.getStringExtra("extra_base_info_modify_value"));
		assertEquals("合同纠纷、公司法务、劳动纠纷", subjects.getStringExtra("extra_base_info_modify_display_value"));
		save("subject", "[3,4,2]", "subjectText", "合同纠纷、公司法务、劳动纠纷");
		AppDelegate.getInstance().getSharedPreference().genSet("subject", "[3,4,2]");

		// shown back: what the profile screen reads for the account, and the subject list again
		JSONObject shown = inBackground(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				return AppDelegate.getInstance().getRelationshipManager().viewLawyerInfomationByJson(2002,
						AppDelegate.getInstance().getAccountManager().getSessionId());
			}
		});
		assertEquals("王芳华", shown.getString("name"));
		assertEquals("fang.wang@example.com", shown.getString("email"));
		assertEquals(1, shown.getInt("gender"));
		assertEquals("10年以上", shown.getString("workYearsText"));
		assertEquals("博士", shown.getString("degree"));
		assertEquals("合同纠纷、公司法务、劳动纠纷", shown.getString("subjectText"));
		Activity again = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SUBJECT_LIST_MAIN"));
		Screens.idle(800);
		assertTrue(Screens.describe(again), Screens.describe(again).contains("[民事] [已选1个] [商事] [已选2个] [刑事]"));
	}

	@Test
	public void invalidValuesAreRefusedByTheirValidators() {
		Activity editor = Screens.start(edit("com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY", "name", "王芳",
				"姓名", "extra_base_info_modify_type_modify"));
		Screens.type(editor, R.id.edt_input, "Wang3");
		editor.findViewById(R.id.btn_right).performClick();
		Screens.idle(200);
		assertFalse(editor.isFinishing());
		assertTrue(Screens.dialogText().contains(editor.getString(R.string.str_format_name_input_chinese_or_english)));
		Screens.type(editor, R.id.edt_input, "");
		editor.findViewById(R.id.btn_right).performClick();
		Screens.idle(200);
		assertFalse(editor.isFinishing());
		assertTrue(Screens.dialogText().contains("请输入姓名"));

		Activity email = Screens.start(edit("com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY", "email", "", "邮箱",
				"extra_base_info_modify_type_modify"));
		Screens.type(email, R.id.edt_input, "wang@example");
		email.findViewById(R.id.btn_right).performClick();
		Screens.idle(200);
		assertFalse(email.isFinishing());
		assertTrue(Screens.dialogText().contains(email.getString(R.string.str_format_not_email)));
	}

	/** Taps a row of the profile and returns the editor it starts. */
	private static Intent profileRow(Activity profile, int row) {
		((ListView) profile.findViewById(R.id.user_info_list)).performItemClick(null, row, row);
		return Screens.nextStarted(profile, 1000);
	}

	/** What a profile row shows as its value. */
	private static String profileValue(Activity profile, int row) {
		ListView rows = (ListView) profile.findViewById(R.id.user_info_list);
		return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.tv_info_description)).getText()
				.toString();
	}

	/** Hands the editor's result back to the profile, as Android does when the editor finishes. */
	private static void handBack(Activity profile, Intent toEditor, Activity editor) {
		assertTrue(editor.isFinishing());
		shadowOf(profile).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		Screens.idle(800);
	}

	@Test
	public void cityAndIntroductionAreEditedFromTheProfile() throws Exception {
		// the own profile as the "my" tab opens it
		Activity profile = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL")
				.putExtra("extra_relation_uid", 2002).putExtra("extra_relation_role", 2)
				.putExtra("extra_is_view_personnal_info", true)
				.putExtra("extra_base_info_type", "extra_base_info_type_detail"));
		Screens.idle(800);

		// the city row (below the header, name and gender) opens the city list in the fragment host
		Intent toCities = profileRow(profile, 3);
		Activity cities = Screens.start(toCities);
		Screens.idle(800);
		ListView list = (ListView) cities.findViewById(R.id.listview);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof com.meldero.law.http.ItemCity)
				|| !"杭州".equals(((com.meldero.law.http.ItemCity) list.getItemAtPosition(row)).getValue())) {
			row++;
		}
		list.performItemClick(null, row, row);
		handBack(profile, toCities, cities);

		// the introduction row, the last, opens the consult screen as its editor
		Intent toIntro = profileRow(profile, 11);
		Activity intro = Screens.start(toIntro);
		// an empty introduction is refused with the field's input notice
		Screens.type(intro, R.id.edittext_consult, " ");
		intro.findViewById(R.id.btn_right).performClick();
		Screens.idle(200);
		assertFalse(intro.isFinishing());
		assertTrue(Screens.dialogText().contains(intro.getString(R.string.setting_my_myself_detail_modify_input_notice,
				intro.getString(R.string.str_introduction))));
		Screens.type(intro, R.id.edittext_consult, "专注劳动争议与合同纠纷。");
		intro.findViewById(R.id.btn_right).performClick();
		handBack(profile, toIntro, intro);

		assertEquals("杭州", profileValue(profile, 3));
		assertEquals("专注劳动争议与合同纠纷。", profileValue(profile, 11));
		JSONObject stored = inBackground(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				return AppDelegate.getInstance().getRelationshipManager().viewLawyerInfomationByJson(2002,
						AppDelegate.getInstance().getAccountManager().getSessionId());
			}
		});
		assertEquals("杭州", stored.getString("cityName"));
		assertEquals("专注劳动争议与合同纠纷。", stored.getString("intro"));
	}
}
