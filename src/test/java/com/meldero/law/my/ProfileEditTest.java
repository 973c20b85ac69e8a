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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The profile field editors, opened from the own profile screen (ActivityUserInfoDetails), which
 * saves what they hand back and shows it; the text editor's validators on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() throws Exception {
		// 王芳, lawyer 2002: subjects 合同纠纷 and 公司法务
		Screens.signIn("13900000002", true);
	}

	private static Intent edit(String action, String key, String value, String title, String mode) {
		return new Intent(action).putExtra("extra_base_info_modify_type", key)
				.putExtra("extra_base_info_modify_value", value).putExtra("extra_base_info_modify_title", title)
				.putExtra("extra_base_info_modify_type_modify_or_attestation", mode);
	}

	/** The signed-in account's own profile, as the "my" tab opens it. */
	private static Activity ownProfile(int uid, int role) {
		Activity profile = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL")
				.putExtra("extra_relation_uid", uid).putExtra("extra_relation_role", role)
				.putExtra("extra_is_view_personnal_info", true)
				.putExtra("extra_base_info_type", "extra_base_info_type_detail"));
		Screens.idle(800);
		return profile;
	}

	/** Picks the row with the text in a list editor the profile started, and returns the editor. */
	private static Activity pick(Intent toList, String row) {
		Activity list = Screens.start(toList);
		Screens.idle(800);
		ListView listView = (ListView) list.findViewById(R.id.listview_baseinfo_modify_lawyer);
		for (int i = 0; i < listView.getCount(); i++) {
			if (row.equals(((com.meldero.law.http.ItemIdValuePair) listView.getItemAtPosition(i)).getIdValuePair()
					.getValue())) {
				listView.performItemClick(null, i, i);
				return list;
			}
		}
		throw new AssertionError("no row " + row + " in " + Screens.describe(list));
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
	public void listFieldsAndSubjectsAreChangedFromTheProfileAndShownBack() throws Exception {
		Activity profile = ownProfile(2002, 2);

		// gender (row 2) and work years (row 7) are picked from lists; work years go out as their id
		Intent toGender = profileRow(profile, 2);
		handBack(profile, toGender, pick(toGender, "男"));
		Intent toYears = profileRow(profile, 7);
		handBack(profile, toYears, pick(toYears, "10年以上"));

		// subjects (row 8): the main list counts each category's chosen ones; a third is taken, a fourth refused
		Intent toSubjects = profileRow(profile, 8);
		Activity main = Screens.start(toSubjects);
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
		handBack(profile, toSubjects, main);

		// shown back: the profile rows, what the server now holds, and the subject list again
		assertEquals("男", profileValue(profile, 2));
		assertEquals("10年以上", profileValue(profile, 7));
		assertEquals("合同纠纷、公司法务、劳动纠纷", profileValue(profile, 8));
		JSONObject shown = stored(2002, true);
		assertEquals(1, shown.getInt("gender"));
		assertEquals("10年以上", shown.getString("workYearsText"));
		assertEquals("合同纠纷、公司法务、劳动纠纷", shown.getString("subjectText"));
		Activity again = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SUBJECT_LIST_MAIN"));
		Screens.idle(800);
		assertTrue(Screens.describe(again), Screens.describe(again).contains("[民事] [已选1个] [商事] [已选2个] [刑事]"));
	}

	@Test
	public void userNameIsChangedFromTheProfile() throws Exception {
		// a user's name stays editable (a lawyer's is not); 李明, user 1001
		Screens.signIn("13800000001", false);
		Activity profile = ownProfile(1001, 1);
		Intent toName = profileRow(profile, 1);
		Activity editor = Screens.start(toName);
		Screens.type(editor, R.id.edt_input, "李华");
		editor.findViewById(R.id.btn_right).performClick();
		handBack(profile, toName, editor);

		assertEquals("李华", profileValue(profile, 1));
		JSONObject stored = stored(1001, false);
		assertEquals("李华", stored.getString("name"));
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
	}

	@Test
	public void emailIsChangedFromTheOwnProfiles() throws Exception {
		// the last row of the lawyer's profile (王芳) and of the user's (李明); an invalid address is refused
		Activity profile = ownProfile(2002, 2);
		Intent toEmail = profileRow(profile, 12);
		Activity editor = Screens.start(toEmail);
		assertEquals("wangfang@example.com", ((TextView) editor.findViewById(R.id.edt_input)).getText().toString());
		Screens.type(editor, R.id.edt_input, "wang@example");
		editor.findViewById(R.id.btn_right).performClick();
		Screens.idle(200);
		assertFalse(editor.isFinishing());
		assertTrue(Screens.dialogText().contains(editor.getString(R.string.str_format_not_email)));
		Screens.type(editor, R.id.edt_input, "wf@minglilaw.cn");
		editor.findViewById(R.id.btn_right).performClick();
		handBack(profile, toEmail, editor);
		assertEquals("wf@minglilaw.cn", profileValue(profile, 12));
		assertEquals("wf@minglilaw.cn", stored(2002, true).getString("email"));

		Screens.signIn("13800000001", false);
		profile = ownProfile(1001, 1);
		toEmail = profileRow(profile, 6);
		editor = Screens.start(toEmail);
		Screens.type(editor, R.id.edt_input, "li.ming@mail.cn");
		editor.findViewById(R.id.btn_right).performClick();
		handBack(profile, toEmail, editor);
		assertEquals("li.ming@mail.cn", profileValue(profile, 6));
		assertEquals("li.ming@mail.cn", stored(1001, false).getString("email"));
	}

	@Test
	public void volunteerChangesTheDegreeFromTheProfile() throws Exception {
		// 赵敏, a certified volunteer lawyer (2004): school and degree in place of office and license
		Screens.signIn("13900000004", true);
		Activity profile = ownProfile(2004, 2);
		Intent toDegree = profileRow(profile, 6);
		handBack(profile, toDegree, pick(toDegree, "硕士"));
		assertEquals("硕士", profileValue(profile, 6));
		assertEquals("硕士", stored(2004, true).getString("degree"));
	}

	/** The account as the server now holds it, asked for as another screen would. */
	private static JSONObject stored(final int uid, final boolean lawyer) throws Exception {
		return inBackground(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				String sid = AppDelegate.getInstance().getAccountManager().getSessionId();
				return lawyer ? AppDelegate.getInstance().getRelationshipManager().viewLawyerInfomationByJson(uid, sid)
						: AppDelegate.getInstance().getRelationshipManager().viewUserInfomationByJson(uid, sid);
			}
		});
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
		Activity profile = ownProfile(2002, 2);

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

		// the introduction row opens the consult screen as its editor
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
		JSONObject stored = stored(2002, true);
		assertEquals("杭州", stored.getString("cityName"));
		assertEquals("专注劳动争议与合同纠纷。", stored.getString("intro"));
	}
}
