package com.meldero.law.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 网友提问 from the home tab: the public questions page by page, and a question's answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Test
	public void publicQuestionsPageByTwentyAndADetailShowsItsAnswers() throws Exception {
		String user = QuestionsTest.sid(backend.server, "13800000001", 1);
		for (int i = 1; i <= 25; i++) {
			QuestionsTest.asked(backend.server, user, "第" + i + "个问题");
		}
		String lawyer = QuestionsTest.sid(backend.server, "13900000002", 2);
		Screens.call(backend.server, "POST", "broadcastings/3/replies-v3",
				"sid=" + lawyer + "&context=" + java.net.URLEncoder.encode("先协商，协商不成可以起诉。", "UTF-8"));

		Activity main = Screens.login(1, "13800000001");
		QuestionsTest.tab(main, 1);
		main.findViewById(R.id.index_textView_net_friend_ask_questions).performClick();
		Activity questions = Screens.follow(main);
		assertTrue(questions instanceof ActivityQuestionList_);
		Screens.idle(1500);
		ListView list = (ListView) questions.findViewById(R.id.list_view);

		// the newest twenty, newest first, each with who asked (masked) and its answers
		assertEquals(20, QuestionsTest.rows(list).getCount());
		assertEquals("第25个问题", ((QuestionListItemInfo) QuestionsTest.rows(list).getItem(0)).getQuestionContent());
		String first = Screens.texts(QuestionsTest.row(list, "第25个问题"));
		assertTrue(first, first.contains("[李*]") && first.contains("[0]"));

		QuestionsTest.loadMore(list);
		assertEquals(25, QuestionsTest.rows(list).getCount());
		assertEquals("第1个问题", ((QuestionListItemInfo) QuestionsTest.rows(list).getItem(24)).getQuestionContent());
		assertEquals(1, ((QuestionListItemInfo) QuestionsTest.rows(list).getItem(22)).getCount());

		QuestionsTest.loadMore(list);
		assertEquals(25, QuestionsTest.rows(list).getCount());
		assertEquals("没有更多问题了", ShadowToast.getTextOfLatestToast());

		// the third question's detail: the question, then its answer
		int position = list.getHeaderViewsCount() + 22;
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Activity detail = Screens.follow(questions);
		assertTrue(detail instanceof ActivityQuestionListDetail_);
		Screens.idle(1500);
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[李*]") && shown.contains("[第3个问题]")
				&& shown.contains("[王芳]") && shown.contains("[先协商，协商不成可以起诉。]"));
	}
}
