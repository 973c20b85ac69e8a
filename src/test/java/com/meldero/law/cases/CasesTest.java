package com.meldero.law.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Cases: a lawyer adds a case, writes its logs, files it and links it to a user, who then sees it
 * with its logs and a badge on the "my" tab until he has read it.
 */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private static String sid() {
		return AppDelegate.getInstance().getAccountManager().getSessionId();
	}

	/** A case of the signed-in lawyer, made through the case manager as the add screen does. */
	private static int addCase(final String name, final String summary, final String content) throws Exception {
		return Screens.inBackground(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				CaseEntity entity = new CaseEntity();
				entity.setCaseCustomer(name);
				entity.setCaseCustomerNumber("13912345678");
				entity.setCaseSummary(summary);
				entity.setContent(content);
				return AppDelegate.getInstance().getCasesManager().addCase(entity, sid()).getId();
			}
		});
	}

	/**
	 * Starts a screen with its background work held until the screen is up: the case lists build
	 * their empty views when attached.
	 */
	private static Activity open(Intent intent) {
		Activity activity = Screens.start(intent);
		Screens.idle(500);
		return activity;
	}

	/** Opens the screen that the given one started. */
	private static Activity follow(Activity from) {
		Intent next = Screens.nextStarted(from, 10000);
		assertTrue(from.getClass().getSimpleName() + " started no screen", next != null);
		return open(next);
	}

	private static Activity start(String action) {
		return open(new Intent("com.meldero.law.action." + action));
	}

	private static Activity caseDetails(int caseId) {
		return open(new Intent("com.meldero.law.action.ACTIVITY_CASE_DETAILS_LAWYER")
				.putExtra("extra_case_id", caseId).putExtra("extra_case_state", true));
	}

	/** Clicks the title bar's right button, past the screens' double-click guard. */
	private static void clickRight(Activity activity) {
		Screens.idle(600);
		activity.findViewById(R.id.btn_right).performClick();
		Screens.idle(1000);
	}

	private static void clickTab(Activity activity, int barId, int index) {
		((ViewGroup) activity.findViewById(barId)).getChildAt(index).performClick();
		Screens.idle(1500);
	}

	private static void clickRow(ListView list, int position) {
		Screens.idle(600);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Screens.idle(300);
	}

	/** Presses the positive button of the dialog on top, after checking its text. */
	private static void confirm(String text) {
		assertTrue(Screens.dialogText(), Screens.dialogText().contains(text));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
	}

	/** The add-log screen opened from the details: writes a log and hands its result back. */
	private static void addLog(Activity details, String text) {
		Screens.idle(600);
		details.findViewById(R.id.btn_add_case_log_new_log).performClick();
		Intent toLog = Screens.nextStarted(details, 1000);
		Activity addLog = open(toLog);
		Screens.type(addLog, R.id.edittext_log_content, text);
		clickRight(addLog);
		assertTrue(addLog.isFinishing());
		shadowOf(details).receiveResult(toLog, shadowOf(addLog).getResultCode(), shadowOf(addLog).getResultIntent());
		Screens.idle(1500);
	}

	/** Idles until the screen shows the text (up to 10 s), and returns all it shows. */
	private static String waitFor(Activity activity, String text) {
		String shown = Screens.describe(activity);
		for (int i = 0; i < 100 && !shown.contains(text); i++) {
			Screens.idle(100);
			shown = Screens.describe(activity);
		}
		assertTrue(shown, shown.contains(text));
		return shown;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Test
	public void lawyerAddsCaseThatShowsUnderOngoing() throws Exception {
		Screens.signIn("13900000001", true);
		Activity list = start("ACTIVITY_CASE_MANAGER_LAWYER");
		waitFor(list, "[进行中] [已归档]");
		clickRight(list);
		Activity add = follow(list);
		assertTrue(add instanceof ActivityCaseManagerLawyerAdd_);

		Screens.type(add, R.id.edt_case_manager_lawyer_add_name, "王五");
		Screens.type(add, R.id.edt_case_manager_lawyer_add_phone, "12345678901");
		Screens.type(add, R.id.edt_case_manager_lawyer_add_cause_of_case, "劳动合同纠纷");
		// a content row from the menu's preset label
		add.findViewById(R.id.btn_case_manager_lawyer_add).performClick();
		Screens.idle(600);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_custom_dialog_list);
		clickRow(menu, 0);
		ViewGroup rows = (ViewGroup) add.findViewById(R.id.layout_case_list);
		assertEquals(1, rows.getChildCount());
		assertEquals("其他", ((TextView) rows.getChildAt(0).findViewById(R.id.textView_case_manager_lawyer_add_item)).getText().toString());
		((TextView) rows.getChildAt(0).findViewById(R.id.edt_case_manager_lawyer_add_item)).setText("已收集劳动合同与工资单");

		clickRight(add);
		assertTrue(Screens.dialogText().contains(add.getString(R.string.err_phonenumber_format)));
		Screens.type(add, R.id.edt_case_manager_lawyer_add_phone, "13912345678");
		Screens.type(add, R.id.edt_case_manager_lawyer_add_cause_of_case, " ");
		clickRight(add);
		assertTrue(Screens.dialogText().contains(add.getString(R.string.str_case_input_content_is_empty)));
		assertFalse(add.isFinishing());

		Screens.type(add, R.id.edt_case_manager_lawyer_add_cause_of_case, "劳动合同纠纷");
		clickRight(add);
		Intent toDetails = Screens.nextStarted(add, 3000);
		assertEquals("com.meldero.law.action.ACTIVITY_CASE_DETAILS_LAWYER", toDetails.getAction());
		assertTrue(add.isFinishing());

		// the list heard the update and shows the case under "ongoing"
		waitFor(list, "[当事人：王五] [电话：13912345678] [未关联客户]");

		Activity details = open(toDetails);
		waitFor(details, "[暂无案件日志]");
		clickTab(details, R.id.bottom_tab_bar2_case_new, 1);
		waitFor(details, "[当事人] [王五] [当事人电话] [13912345678] [案由摘要] [劳动合同纠纷] [其他] [已收集劳动合同与工资单]");
	}

	@Test
	public void lawyerWritesLogsAndFilesTheCase() throws Exception {
		Screens.signIn("13900000001", true);
		addCase("赵六", "房屋租赁纠纷", "[]");
		Activity list = start("ACTIVITY_CASE_MANAGER_LAWYER");
		ListView cases = (ListView) list.findViewById(R.id.listView_activity_case_list);
		clickRow(cases, 0);
		Activity details = follow(list);
		waitFor(details, "[暂无案件日志]");

		addLog(details, "已与房东沟通");
		addLog(details, "已向法院提交起诉状");
		waitFor(details, "[" + today() + "] [已向法院提交起诉状] [" + today() + "] [已与房东沟通]");
		assertEquals(2, ((ListView) details.findViewById(R.id.listview_case_logs_new)).getAdapter().getCount());

		// filing moves the case from "ongoing" to "filed"
		cases.getOnItemLongClickListener().onItemLongClick(cases, cases.getChildAt(0), 0, 0);
		Screens.idle(300);
		confirm("确定把这个案件归档吗？");
		assertEquals(0, cases.getAdapter().getCount());
		assertFalse(Screens.describe(list).contains("赵六"));
		clickTab(list, R.id.bottom_tab_bar2_case, 1);
		waitFor(list, "[当事人：赵六]");
		assertEquals(1, cases.getAdapter().getCount());
	}

	@Test
	public void linkedUserSeesTheCaseWithItsLogsAndABadgeUntilRead() throws Exception {
		Screens.signIn("13900000001", true);
		final int caseId = addCase("李明", "交通事故赔偿", "[]");
		Screens.inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getCasesManager().addCaseLog(caseId, "已调取事故认定书", sid());
				AppDelegate.getInstance().getRelationshipManager().addRelationship(1001, sid());
				return null;
			}
		});

		// the lawyer picks the user from his contacts
		Activity details = caseDetails(caseId);
		clickTab(details, R.id.bottom_tab_bar2_case_new, 1);
		waitFor(details, "[未关联客户]");
		clickRight(details);
		Intent toContacts = Screens.nextStarted(details, 1000);
		assertEquals("com.meldero.law.relationship.FragmentRelationship_", toContacts.getStringExtra("extra_fragment_class"));
		Activity contacts = open(toContacts);
		ListView people = (ListView) contacts.findViewById(R.id.list_relationships);
		for (int i = 0; i < 100 && (people.getAdapter() == null || people.getAdapter().getCount() <= people.getHeaderViewsCount() + people.getFooterViewsCount()); i++) {
			Screens.idle(100);
		}
		clickRow(people, people.getHeaderViewsCount());
		confirm("确定把李明设为本案的关联客户吗？");
		assertTrue(contacts.isFinishing());
		shadowOf(details).receiveResult(toContacts, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		waitFor(details, "[关联客户：李明]");

		// the user: a badge on the case row of the "my" tab
		Activity login = open(new Intent("com.meldero.law.action.ACTIVITY_LOGIN").putExtra("extra_login_type", 1));
		Screens.type(login, R.id.edt_name, "13800000001");
		Screens.type(login, R.id.edt_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = follow(login);
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1500);
		View caseRow = main.findViewById(R.id.menuview_setting_case);
		assertEquals(View.VISIBLE, caseRow.findViewById(R.id.menu_view_badge).getVisibility());

		caseRow.performClick();
		Activity userCases = follow(main);
		waitFor(userCases, "[张伟] [交通事故赔偿] [" + today() + ",已调取事故认定书]");
		ListView rows = (ListView) userCases.findViewById(R.id.listView_activity_case_list_user);
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_is_new).getVisibility());

		clickRow(rows, 0);
		waitFor(follow(userCases), "[" + today() + "] [已调取事故认定书]");

		// read: the badge goes when the tab is shown again
		bar.getChildAt(0).performClick();
		Screens.idle(500);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1500);
		// the tab's view is built anew when it comes back
		caseRow = main.findViewById(R.id.menuview_setting_case);
		assertEquals(View.GONE, caseRow.findViewById(R.id.menu_view_badge).getVisibility());
	}

	@Test
	public void filedCaseCannotBeEdited() throws Exception {
		Screens.signIn("13900000001", true);
		final int caseId = addCase("孙七", "借款合同纠纷", "[{\"借款金额\":\"5万元\"}]");
		Screens.inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getCasesManager().updateCaseState(caseId, 1, sid());
				return null;
			}
		});
		Activity edit = open(new Intent("com.meldero.law.action.ACTIVITY_CASE_MANAGER_LAWYER_ADD")
				.putExtra("extra_case_id", caseId));
		waitFor(edit, "[借款金额]");
		assertEquals("孙七", ((TextView) edit.findViewById(R.id.edt_case_manager_lawyer_add_name)).getText().toString());

		Screens.type(edit, R.id.edt_case_manager_lawyer_add_cause_of_case, "民间借贷纠纷");
		clickRight(edit);
		assertTrue(Screens.dialogText(), Screens.dialogText().contains("案件已归档，不能修改"));
		assertFalse(edit.isFinishing());
		CaseDetailsItemEntity stored = Screens.inBackground(new Callable<CaseDetailsItemEntity>() {
			@Override
			public CaseDetailsItemEntity call() throws Exception {
				return AppDelegate.getInstance().getCasesManager().viewCaseDetails(caseId, sid());
			}
		});
		assertEquals("借款合同纠纷", stored.getCaseSummmary());
	}

	@Test
	public void unlinkingTakesTheCaseFromTheUser() throws Exception {
		Screens.signIn("13900000001", true);
		final int caseId = addCase("李明", "继承纠纷", "[]");
		Screens.inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getCasesManager().addCustomerRelation(caseId, 1001, sid());
				return null;
			}
		});
		Activity details = caseDetails(caseId);
		clickTab(details, R.id.bottom_tab_bar2_case_new, 1);
		// the lawyer has not cached this user, so the details name him by his uid
		waitFor(details, "[关联客户：1001]");
		TextView right = (TextView) details.findViewById(R.id.btn_right);
		assertEquals("取消关联", right.getText().toString());
		clickRight(details);
		confirm("确定取消本案与客户的关联吗？");
		waitFor(details, "[未关联客户]");
		assertEquals("关联客户", right.getText().toString());

		Screens.signIn("13800000001", false);
		List<CaseItemEntity> userCases = Screens.inBackground(new Callable<List<CaseItemEntity>>() {
			@Override
			public List<CaseItemEntity> call() throws Exception {
				return AppDelegate.getInstance().getCasesManager().viewCases(sid());
			}
		});
		assertTrue(userCases.isEmpty());
		assertEquals(0, (int) Screens.inBackground(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return AppDelegate.getInstance().getCasesManager().queryCaseNewCount(sid());
			}
		}));
	}
}
