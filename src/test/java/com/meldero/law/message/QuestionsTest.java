package com.meldero.law.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.CGCustomeDialogScore;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.server.LawServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Questions and answers through the real screens against the backend stand-in: a user asks on
 * the consult screen, the lawyers see it on their question square, a lawyer answers, the user
 * adopts the answer; then the rules those rest on (an empty question, a question deleted or
 * adopted meanwhile, the square's paging).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Opens the tab of the bottom bar with that index. */
	static void tab(Activity main, int index) {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(index).performClick();
		Screens.idle(800);
	}

	/** The questions screen as the conversation tab's header opens it (users and lawyers alike). */
	static Activity questionsFromConversationTab(Activity main) {
		tab(main, 0);
		ListView conversations = (ListView) main.findViewById(R.id.listview_conversations);
		conversations.getChildAt(0).performClick();
		Activity questions = Screens.start(Screens.nextStarted(main, 10000));
		assertTrue(questions instanceof ActivityQuestions_);
		Screens.idle(1500);
		return questions;
	}

	/** A session of the account, from a login of its own (as another device would). */
	static String sid(LawServer server, String mobile, int role) throws Exception {
		return ((JSONObject) Screens.call(server, "POST", "sessions", "mobile=" + mobile + "&password=123456&role=" + role))
				.getString("sid");
	}

	/** The question asked by the account of that session; returns its id. */
	static int asked(LawServer server, String sid, String question) throws Exception {
		return ((JSONObject) Screens.call(server, "POST", "broadcastings",
				"sid=" + sid + "&context=" + java.net.URLEncoder.encode(question, "UTF-8"))).getInt("id");
	}

	/** The row of the list whose texts include the given one. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (Screens.texts(child).contains(text)) {
				return child;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the row as the list's item click does. */
	static void clickRow(ListView list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The user's free question: typed on the consult screen and sent with the title bar's button. */
	static void ask(Activity consult, String question) {
		Screens.type(consult, R.id.edittext_consult, question);
		consult.findViewById(R.id.btn_right).performClick();
		Screens.idle(1500);
	}

	@Test
	public void askedQuestionShowsInMyQuestionsAndOnTheLawyersSquare() {
		Activity main = Screens.login(1, "13800000001");
		Activity questions = questionsFromConversationTab(main);
		// nothing asked yet: the empty list offers the ask button
		View askButton = questions.findViewById(R.id.btn_my_question_ask_lawyer);
		assertEquals(View.VISIBLE, askButton.getVisibility());
		askButton.performClick();
		Activity consult = Screens.follow(questions);
		assertTrue(consult instanceof ActivityConsult_);
		assertEquals("免费提问", ((TextView) consult.findViewById(R.id.tv_title)).getText().toString());

		ask(consult, "公司拖欠工资三个月，可以申请劳动仲裁吗？");
		assertTrue(consult.isFinishing());
		Intent answers = Screens.nextStarted(consult, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_ANSWERS", answers.getAction());
		Activity answersScreen = Screens.start(answers);
		Screens.idle(1500);
		assertTrue(Screens.describe(answersScreen), Screens.describe(answersScreen).contains("[公司拖欠工资三个月，可以申请劳动仲裁吗？]"));

		// the questions screen heard of the new question and shows it
		Screens.idle(1500);
		String mine = Screens.describe(questions);
		assertTrue(mine, mine.contains("[公司拖欠工资三个月，可以申请劳动仲裁吗？]") && mine.contains("[待解决]"));
		assertEquals(View.GONE, askButton.getVisibility());

		Activity lawyerMain = Screens.login(2, "13900000002");
		Activity square = questionsFromConversationTab(lawyerMain);
		assertEquals("用户提问", ((TextView) square.findViewById(R.id.tv_title)).getText().toString());
		String shown = Screens.describe(square);
		assertTrue(shown, shown.contains("[公司拖欠工资三个月，可以申请劳动仲裁吗？]"));
	}

	@Test
	public void lawyerAnswersAndTheUserAdoptsWithAScore() throws Exception {
		String question = "离婚时婚前买的房子怎么分？";
		asked(backend.server, sid(backend.server, "13800000001", 1), question);

		// the lawyer opens the question from the square and answers it
		Activity lawyerMain = Screens.login(2, "13900000001");
		Activity square = questionsFromConversationTab(lawyerMain);
		ListView squareList = (ListView) square.findViewById(R.id.list_view);
		clickRow(squareList, row(squareList, question));
		Activity answering = Screens.follow(square);
		Screens.idle(1500);
		assertEquals(View.VISIBLE, answering.findViewById(R.id.vg_edit_bar).getVisibility());
		Screens.type(answering, R.id.edt_message, "婚前个人出资购买的房屋，一般属于个人财产。");
		answering.findViewById(R.id.btn_send_message).performClick();
		Screens.idle(2000);
		String answered = Screens.describe(answering);
		assertTrue(answered, answered.contains("[婚前个人出资购买的房屋，一般属于个人财产。]") && answered.contains("[张伟]"));

		// the user sees one unread answer on "my questions" (the "my" tab's row) and opens it
		Activity userMain = Screens.login(1, "13800000001");
		tab(userMain, 4);
		userMain.findViewById(R.id.menuview_setting_my_questions).performClick();
		Activity mine = Screens.follow(userMain);
		Screens.idle(1500);
		ListView mineList = (ListView) mine.findViewById(R.id.list_view);
		View mineRow = row(mineList, question);
		assertTrue(Screens.texts(mineRow), Screens.texts(mineRow).contains("[1]") && Screens.texts(mineRow).contains("[待解决]"));
		clickRow(mineList, mineRow);
		Activity answers = Screens.follow(mine);
		Screens.idle(1500);
		assertEquals(View.GONE, answers.findViewById(R.id.vg_edit_bar).getVisibility());
		ListView answerList = (ListView) answers.findViewById(R.id.list_view);
		View answerRow = row(answerList, "婚前个人出资购买的房屋，一般属于个人财产。");
		assertTrue(Screens.texts(answerRow), Screens.texts(answerRow).contains("[张伟]") && Screens.texts(answerRow).contains("[执业律师]"));
		// reading the answers clears the row's count
		assertTrue(Screens.texts(row(mineList, question)), !Screens.texts(row(mineList, question)).contains("[1]"));

		// adopt with four stars
		answerRow.findViewById(R.id.textView_item_adopt).performClick();
		Screens.idle(300);
		CGCustomeDialogScore score = (CGCustomeDialogScore) ShadowDialog.getLatestDialog();
		score.findViewById(R.id.imgView_star4).performClick();
		score.findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		answerRow = row(answerList, "婚前个人出资购买的房屋，一般属于个人财产。");
		assertTrue(Screens.texts(answerRow), Screens.texts(answerRow).contains("[已采纳]") && !Screens.texts(answerRow).contains("[采纳]"));
		assertTrue(Screens.texts(row(mineList, question)), Screens.texts(row(mineList, question)).contains("[已解决]"));
		JSONObject stored = backend.server.question(1);
		assertEquals(1, stored.getInt("closed"));
		assertEquals(1, stored.getJSONArray("answers").getJSONObject(0).getInt("adopted"));
		assertEquals(4, stored.getJSONArray("answers").getJSONObject(0).getInt("score"));

		// the lawyer's side: the question shows the adopted answer, and takes no more answers
		Activity lawyerAgain = Screens.login(2, "13900000001");
		Activity squareAgain = questionsFromConversationTab(lawyerAgain);
		ListView againList = (ListView) squareAgain.findViewById(R.id.list_view);
		clickRow(againList, row(againList, question));
		Activity closed = Screens.follow(squareAgain);
		Screens.idle(1500);
		assertEquals(View.GONE, closed.findViewById(R.id.vg_edit_bar).getVisibility());
		assertTrue(Screens.describe(closed), Screens.describe(closed).contains("[已采纳]"));
	}

	@Test
	public void emptyQuestionIsRefusedAndNothingIsSent() {
		Activity main = Screens.login(1, "13800000001");
		tab(main, 1);
		main.findViewById(R.id.index_textView_ask_lawyer).performClick();
		Activity consult = Screens.follow(main);
		ask(consult, "  \n\t ");
		assertTrue(Screens.dialogText().contains("[咨询内容不能为空]"));
		assertTrue(!consult.isFinishing());
		assertNull(Screens.nextStarted(consult, 300));
		assertNull(backend.server.question(1));
	}

	/** Clicks the button of the dialog shown last that shows that text. */
	static void confirm(String button) {
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
		Screens.idle(1500);
	}

	@Test
	public void questionDeletedByTheAskerIsDroppedWhenALawyerOpensIt() throws Exception {
		String user = sid(backend.server, "13800000001", 1);
		int id = asked(backend.server, user, "交通事故对方全责，保险不赔怎么办？");
		Activity square = questionsFromConversationTab(Screens.login(2, "13900000003"));
		ListView list = (ListView) square.findViewById(R.id.list_view);
		View questionRow = row(list, "交通事故对方全责，保险不赔怎么办？");

		Screens.call(backend.server, "DELETE", "broadcastings/" + id, "sid=" + user);
		clickRow(list, questionRow);
		Activity answers = Screens.follow(square);
		Screens.idle(1500);
		assertTrue(Screens.dialogText(), Screens.dialogText().contains("[这个问题已被删除]"));
		confirm("确定");
		assertTrue(answers.isFinishing());
		assertTrue(Screens.describe(square), !Screens.describe(square).contains("交通事故对方全责"));
	}

	@Test
	public void answerToAQuestionAdoptedMeanwhileIsRefusedAndTheAnswersReload() throws Exception {
		String user = sid(backend.server, "13800000001", 1);
		int id = asked(backend.server, user, "租房押金房东不退怎么办？");
		int other = ((JSONObject) Screens.call(backend.server, "POST", "broadcastings/" + id + "/replies-v3",
				"sid=" + sid(backend.server, "13900000002", 2) + "&context=" + java.net.URLEncoder.encode("可以起诉要求退还。", "UTF-8")))
				.getInt("id");

		Activity square = questionsFromConversationTab(Screens.login(2, "13900000001"));
		ListView list = (ListView) square.findViewById(R.id.list_view);
		clickRow(list, row(list, "租房押金房东不退怎么办？"));
		Activity answering = Screens.follow(square);
		Screens.idle(1500);
		assertEquals(View.VISIBLE, answering.findViewById(R.id.vg_edit_bar).getVisibility());

		Screens.call(backend.server, "PUT", "broadcastings/" + id + "/replies/" + other + "/adopt", "sid=" + user + "&score=5");
		Screens.type(answering, R.id.edt_message, "先看合同约定。");
		answering.findViewById(R.id.btn_send_message).performClick();
		Screens.idle(1500);
		assertTrue(Screens.dialogText(), Screens.dialogText().contains("[该问题已采纳其他解答]"));
		confirm("确定");
		assertEquals(View.GONE, answering.findViewById(R.id.vg_edit_bar).getVisibility());
		String shown = Screens.describe(answering);
		assertTrue(shown, shown.contains("[王芳]") && shown.contains("[已采纳]") && !shown.contains("先看合同约定"));
		assertEquals(1, backend.server.question(id).getJSONArray("answers").length());
	}

	@Test
	public void lawyersSquareFillsTheGapLeftByManyNewQuestions() throws Exception {
		String user = sid(backend.server, "13800000001", 1);
		for (int i = 1; i <= 25; i++) {
			asked(backend.server, user, "旧问题" + i);
		}
		Activity square = questionsFromConversationTab(Screens.login(2, "13900000001"));
		ListView list = (ListView) square.findViewById(R.id.list_view);
		assertEquals(20, rows(list).getCount());

		for (int i = 1; i <= 25; i++) {
			asked(backend.server, user, "新问题" + i);
		}
		// a pushed question makes the square refresh: the newest twenty, older ones wait behind the gap
		square.sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_UPDATE"));
		Screens.idle(2000);
		assertEquals(20, rows(list).getCount());
		assertEquals("新问题25", ((ItemQuestion) rows(list).getItem(0)).getQuestion().getQuestionContent());
		// loading more fills the gap, and the stored older ones show again below it
		loadMore(list);
		assertEquals(45, rows(list).getCount());
		assertEquals("新问题1", ((ItemQuestion) rows(list).getItem(24)).getQuestion().getQuestionContent());
		assertEquals("旧问题25", ((ItemQuestion) rows(list).getItem(25)).getQuestion().getQuestionContent());
		assertEquals("旧问题6", ((ItemQuestion) rows(list).getItem(44)).getQuestion().getQuestionContent());
	}

	/** The items the list's adapter holds (header and footer left out). */
	static android.widget.ListAdapter rows(ListView list) {
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps the list's "查看更多" footer. */
	static void loadMore(ListView list) {
		android.widget.ListAdapter all = list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		Screens.idle(1500);
	}
}
