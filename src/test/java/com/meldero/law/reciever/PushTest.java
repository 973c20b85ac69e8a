package com.meldero.law.reciever;

import static com.meldero.law.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.meldero.law.AppDelegate;
import com.meldero.law.MainActivity_;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * LeanCloud pushes, delivered by the push stand-in to the channels the app subscribed at login:
 * each kind posts its notification, which opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String ANSWER = "com.meldero.law.push.ANSWER";
	private static final String QUESTION = "com.meldero.law.push.QUESTION";
	private static final String NOTICE = "com.meldero.law.push.NOTICE";
	private static final String BANNED = "com.meldero.law.push.BANNED";
	private static final String ARTICLE = "com.meldero.law.push.ARTICLE";

	@Rule
	public final Screens.Backend backend = new Screens.Backend();
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppDelegate.getInstance().getSharedPreference().setNonFirstLogin();
	}

	static Notification notification(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private static String push(Object... keysAndValues) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o.toString();
	}

	@Test
	public void loginSubscribesToTheChannelsOfTheLoginReply() {
		login(2, "13900000001");
		assertEquals(Arrays.asList("lawyer", "lawyer_1"), AVInstallation.getCurrentInstallation().getList("channels"));
		// the same phone, now with a user's account: the lawyer's channels are left
		login(1, "13800000001");
		assertEquals(Arrays.asList("user"), AVInstallation.getCurrentInstallation().getList("channels"));
	}

	@Test
	public void aLawyerNotTakingUsersQuestionsLeavesTheirChannel() throws Exception {
		AppDelegate.getInstance().getSharedPreference().toggleRecieveUserAsk(false);
		login(2, "13900000001");
		assertEquals(Arrays.asList("lawyer", "lawyer_0"), AVInstallation.getCurrentInstallation().getList("channels"));
	}

	@Test
	public void banPushPostsANotificationThatShowsItsNoticeOnTheMainScreen() throws Exception {
		Activity main = login(1, "13800000001");
		assertTrue(PushService.deliver(app, "user", BANNED, push("_channel", "user", "title", "账号已被禁言",
				"content", "您的账号因发布违规内容被禁言7天。")));
		Screens.idle(300);
		Notification banned = notification(app, 10004);
		assertEquals("账号已被禁言", banned.extras.getString(Notification.EXTRA_TITLE));
		Intent toMain = opens(banned);
		assertEquals(MainActivity_.class.getName(), toMain.getComponent().getClassName());
		// the main screen is running (single task): it gets the intent and shows the notice
		new android.app.Instrumentation().callActivityOnNewIntent(main, toMain);
		Screens.idle(300);
		assertTrue(Screens.dialogText().contains("您的账号因发布违规内容被禁言7天。"));
	}

	@Test
	public void afterSignOutPushesPostNothing() throws Exception {
		Activity main = login(1, "13800000001");
		android.view.ViewGroup bar = (android.view.ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		main.findViewById(R.id.menuview_setting_set).performClick();
		Activity setting = Screens.follow(main);
		setting.findViewById(R.id.textview_sign_out).performClick();
		Screens.idle(200);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.follow(setting);
		assertNull(AppDelegate.getInstance().getSharedPreference().getUserInfo());
		// the channels stay subscribed, so the push still comes; the receiver drops it
		assertTrue(PushService.deliver(app, "user", NOTICE, backend.server.addNotice("user", "新功能上线", "一对一咨询现已开放。")));
		Screens.idle(300);
		assertNull(notification(app, 10003));
	}

	/** The answer, question and article pushes open the answers, questions and article screens. */
	@Test
	public void answerQuestionAndArticlePushesOpenTheirScreens() throws Exception {
		String answers = "com.meldero.law.message.ActivityAnswers_";
		String questions = "com.meldero.law.message.ActivityQuestions_";
		String article = "com.meldero.law.index.ActivityNewsInformationDetail_";
		login(1, "13800000001");
		assertTrue(PushService.deliver(app, "user", ANSWER, push("content", "可以协商，协商不成由法院判决。",
				"date", System.currentTimeMillis(), "questionId", 12, "fromUser", new JSONObject().put("uid", 2001))));
		assertTrue(PushService.deliver(app, "user", ARTICLE, push("title", "新版劳动合同法解读",
				"content", "试用期最长不得超过六个月。", "articleId", 5)));
		Screens.idle(300);
		Intent toAnswers = opens(notification(app, 10001));
		assertEquals(12, toAnswers.getIntExtra("extra_question_id", 0));
		assertEquals(answers, Screens.start(toAnswers).getClass().getName());
		Intent toArticle = opens(notification(app, 10005));
		assertEquals("新版劳动合同法解读", notification(app, 10005).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(5, toArticle.getIntExtra("extra_news_information_id", 0));
		assertEquals(article, Screens.start(toArticle).getClass().getName());

		login(2, "13900000001");
		assertTrue(PushService.deliver(app, "lawyer_1", QUESTION, push("content", "公司拖欠工资怎么办？",
				"date", System.currentTimeMillis(), "questionId", 13, "fromUserId", 1001)));
		Screens.idle(300);
		Notification question = notification(app, 10002);
		assertNotNull(question);
		assertEquals("公司拖欠工资怎么办？", question.extras.getString(Notification.EXTRA_TEXT));
		Intent toQuestions = opens(question);
		assertEquals(13, toQuestions.getIntExtra("extra_question_id", 0));
		assertEquals(questions, Screens.start(toQuestions).getClass().getName());
	}
}
