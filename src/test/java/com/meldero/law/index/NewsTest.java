package com.meldero.law.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News from the home tab: the category lists, an article, its comments and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() throws Exception {
		// the seed user, signed in as ActivityLogin does it
		Screens.signIn("13800000001", false);
	}

	/** The rows of an XListView's own adapter, without its refresh header and load-more footer. */
	private static int rows(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
	}

	private static void waitFor(ListView list, int count) {
		for (int i = 0; i < 100 && rows(list) != count; i++) {
			Screens.idle(100);
		}
		Screens.idle(300);
	}

	/** The home tab in the fragment shell, then its news shortcut. */
	private Activity newsList() {
		Intent home = new Intent("com.meldero.law.action.VIEW_FRAGMENT")
				.putExtra("extra_fragment_class", "com.meldero.law.index.FragmentIndex_")
				.putExtra("extra_title", "首页");
		Activity shell = Screens.start(home);
		shell.findViewById(R.id.index_textView_news_information).performClick();
		Activity news = Screens.follow(shell);
		assertEquals("法务资讯", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
		return news;
	}

	/** The article screen with the page loaded, as the web view reports it. */
	private Activity article(int id) {
		Activity detail = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_NEWS_INFORMATION_DETAIL")
				.putExtra("extra_news_information_id", id));
		WebView web = (WebView) detail.findViewById(R.id.web_view_news_information_detail);
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Screens.idle(100);
		}
		assertEquals(backend.server.baseUrl() + "/files/article-" + id + ".html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		Screens.idle(300);
		return detail;
	}

	@Test
	public void categoriesListTheirArticlesInPagesAndAnArticleOpens() {
		Activity news = newsList();
		ListView list = (ListView) news.findViewById(R.id.list_view_news_information);
		waitFor(list, 20);
		String shown = Screens.describe(news);
		assertTrue(shown, shown.contains("[婚姻家庭] [劳动用工] [合同纠纷]"));
		assertTrue(shown, shown.contains("[离婚时夫妻共同财产如何分割] [共同财产原则上均等分割，兼顾子女和女方权益]"));
		assertEquals(20, rows(list));

		// the first category has 22 articles: the footer loads the last 2, and then no more
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(list, 22);
		assertEquals(22, rows(list));
		assertNull(Screens.dialogText());
		assertEquals("宠物在离婚时怎么分", ((com.meldero.law.http.bean.ArticleListItemEntity) list.getAdapter()
				.getItem(22)).getTitle());

		Screens.clickText(news.getWindow().getDecorView(), "劳动用工");
		waitFor(list, 2);
		shown = Screens.describe(news);
		assertTrue(shown, shown.contains("[被公司无故辞退能拿多少赔偿]") && shown.contains("[试用期最长可以约定多久]"));

		// an article opens its page, with its lawyers and comment count under it
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent open = Screens.nextStarted(news, 1000);
		assertEquals(23, open.getIntExtra("extra_news_information_id", 0));
		Activity detail = Screens.start(open);
		WebView web = (WebView) detail.findViewById(R.id.web_view_news_information_detail);
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Screens.idle(100);
		}
		assertEquals(backend.server.baseUrl() + "/files/article-23.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		Screens.idle(300);
		shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[被公司无故辞退能…]") && shown.contains("[张伟]") && shown.contains("[分享]"));
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_to_edit_comment)).getText().toString());
	}

	@Test
	public void commentsListAddAndThumbUpOnce() {
		Activity detail = article(1);
		assertEquals("2", ((TextView) detail.findViewById(R.id.tv_to_edit_comment)).getText().toString());
		detail.findViewById(R.id.tv_to_edit_comment).performClick();
		Activity comments = Screens.follow(detail);
		ListView list = (ListView) comments.findViewById(R.id.list_view);
		waitFor(list, 2);
		String shown = Screens.describe(comments);
		assertTrue(shown, shown.contains("[张*]") && shown.contains("[补充一点：个人婚前财产不属于共同财产。]"));

		// an empty comment can't be sent
		TextView send = (TextView) comments.findViewById(R.id.tv_send);
		assertFalse(send.isEnabled());
		send.performClick();
		Screens.idle(500);
		assertEquals(2, rows(list));

		((EditText) comments.findViewById(R.id.et_comment)).setText("彩礼返还有期限吗？");
		assertTrue(send.isEnabled());
		send.performClick();
		waitFor(list, 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) comments.findViewById(R.id.et_comment)).getText().toString());
		shown = Screens.describe(comments);
		assertTrue(shown, shown.indexOf("[李*]") >= 0 && shown.indexOf("[彩礼返还有期限吗？]") < shown.indexOf("[张*]"));

		// a thumb up on the lawyer's comment (3 so far) counts once, here and on the server
		View row = rowShowing(list, "补充一点：个人婚前财产不属于共同财产。");
		View praise = row.findViewById(R.id.iv_praise);
		praise.performClick();
		praise.performClick();
		Screens.idle(500);
		assertTrue(praise.isSelected());
		assertEquals("4", ((TextView) row.findViewById(R.id.tv_praises)).getText().toString());
		assertNull(Screens.dialogText());

		Activity again = Screens.start(comments.getIntent());
		ListView list2 = (ListView) again.findViewById(R.id.list_view);
		waitFor(list2, 3);
		View row2 = rowShowing(list2, "补充一点：个人婚前财产不属于共同财产。");
		assertEquals("4", ((TextView) row2.findViewById(R.id.tv_praises)).getText().toString());
		assertTrue(row2.findViewById(R.id.iv_praise).isSelected());
		row2.findViewById(R.id.iv_praise).performClick();
		Screens.idle(500);
		assertEquals("4", ((TextView) row2.findViewById(R.id.tv_praises)).getText().toString());
	}

	@Test
	public void sharingAnArticleHandsItsTitleAndLinkToTheShareBoard() {
		Activity detail = article(1);
		View share = detail.findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Screens.idle(200);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		assertEquals("离婚时夫妻共同财产如何分割", shadowOf(board).getTitle().toString());
		String message = ((TextView) board.findViewById(android.R.id.message)).getText().toString();
		assertTrue(message, message.contains(detail.getString(R.string.share_cotent_article))
				&& message.contains(backend.server.baseUrl() + "/files/article-1.html"));
	}

	@Test
	public void removedArticleClosesItsCommentsAndPageAndLeavesTheList() {
		Activity news = newsList();
		ListView list = (ListView) news.findViewById(R.id.list_view_news_information);
		waitFor(list, 20);
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent open = Screens.nextStarted(news, 1000);
		Activity detail = Screens.start(open);
		WebView web = (WebView) detail.findViewById(R.id.web_view_news_information_detail);
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Screens.idle(100);
		}
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		Screens.idle(300);
		detail.findViewById(R.id.tv_to_edit_comment).performClick();
		Intent toComments = Screens.nextStarted(detail, 1000);
		Activity comments = Screens.start(toComments);
		waitFor((ListView) comments.findViewById(R.id.list_view), 2);

		backend.server.removeArticle(1);
		((EditText) comments.findViewById(R.id.et_comment)).setText("还在吗？");
		comments.findViewById(R.id.tv_send).performClick();
		Screens.idle(1000);
		assertTrue(Screens.dialogText(), Screens.dialogText().contains("该资讯已被删除"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(comments.isFinishing());

		// each screen hands the result back to the one that opened it
		shadowOf(detail).receiveResult(toComments, shadowOf(comments).getResultCode(), null);
		assertTrue(detail.isFinishing());
		shadowOf(news).receiveResult(open, shadowOf(detail).getResultCode(), null);
		String shown = Screens.describe(news);
		for (int i = 0; i < 100 && shown.contains("[离婚时夫妻共同财产如何分割]"); i++) {
			Screens.idle(100);
			shown = Screens.describe(news);
		}
		assertFalse(shown, shown.contains("[离婚时夫妻共同财产如何分割]"));
		assertTrue(shown, shown.contains("[婚前买房婚后还贷，房子归谁]"));
	}

	private static View rowShowing(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			TextView content = (TextView) child.findViewById(R.id.tv_comment_content);
			if (content != null && text.contentEquals(content.getText())) {
				return child;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
