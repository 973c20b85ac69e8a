package com.meldero.law.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.http.FindTabItemWebInfo;
import com.meldero.law.my.FragmentTools_;
import com.meldero.law.orders.ActivityWebView_;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The home tab (FragmentIndex_) and the find tab (FragmentFindTab_), hosted in the fragment shell or the main screen, and where their items lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private static Activity host(String fragmentClass, String title) {
		Intent intent = new Intent("com.meldero.law.action.VIEW_FRAGMENT");
		intent.putExtra("extra_fragment_class", fragmentClass);
		intent.putExtra("extra_title", title);
		return Screens.start(intent);
	}

	@Test
	public void homeTabShowsHotServicesAndBannerPictures() {
		Activity shell = host("com.meldero.law.index.FragmentIndex_", "首页");
		ViewPager banner = (ViewPager) shell.findViewById(R.id.viewpager);
		GridView lawyers = (GridView) shell.findViewById(R.id.gv_real_name_lawyer);
		for (int i = 0; i < 100 && (banner.getAdapter() == null || lawyers.getAdapter() == null); i++) {
			Screens.idle(100);
		}
		Screens.idle(1000);

		assertNull(Screens.dialogText());
		assertEquals(View.VISIBLE, shell.findViewById(R.id.cgstomScrollView_index_layout).getVisibility());
		String shown = Screens.describe(shell);
		assertTrue(shown, shown.contains("[婚姻家庭] [劳动纠纷] [合同纠纷] [公司法务] [刑事辩护] [交通事故]"));

		// three banner pages with three dots, the shown page's marked (the banner turns on by itself);
		// their pictures come from the stand-in
		assertEquals(3, banner.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) shell.findViewById(R.id.layout_dot);
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i != banner.getCurrentItem(), dots.getChildAt(i).isEnabled());
		}
		String cached = ImageLoader.getInstance().getMemoryCache().keys().toString();
		assertTrue(cached, cached.contains(backend.server.baseUrl() + "/files/banner-1.png"));

		// the certified lawyers, starred first
		assertEquals(View.VISIBLE, shell.findViewById(R.id.layout_real_name_lawyer).getVisibility());
		assertEquals(4, lawyers.getAdapter().getCount());

		// each hot service opens its details, a lawyer his detail
		String[] hot = { "婚姻家庭", "劳动纠纷", "合同纠纷", "公司法务", "刑事辩护", "交通事故" };
		for (int i = 0; i < hot.length; i++) {
			Screens.clickText(shell.getWindow().getDecorView(), hot[i]);
			Intent service = Screens.nextStarted(shell, 1000);
			assertEquals(i + 1, service.getIntExtra("extra_service_receiver_id", 0));
			Activity details = Screens.start(service);
			Screens.idle(1000);
			assertNull(Screens.dialogText());
			assertTrue(Screens.describe(details), Screens.describe(details).contains("[" + hot[i] + "]"));
		}
		lawyers.getChildAt(0).findViewById(R.id.img_item).performClick();
		Intent lawyer = Screens.nextStarted(shell, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", lawyer.getAction());
		assertEquals(2003, lawyer.getIntExtra("extra_relation_uid", 0));

		// a banner its target: the first a web page, the second a lawyer
		banner.setCurrentItem(0, false);
		Map<String, Intent> targets = new HashMap<String, Intent>();
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			Intent target = shadowOf(shell).getNextStartedActivity();
			targets.put(target.getAction() + target.getIntExtra("extra_relation_uid", 0), target);
		}
		assertTrue(targets.toString(), targets.containsKey("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V22001"));
		Intent web = targets.get("com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW0");
		assertEquals(backend.server.baseUrl() + "/files/page-about.html", web.getStringExtra("extra_webview_url"));
		Activity page = Screens.start(web);
		assertTrue(page instanceof ActivityWebView_);
		assertEquals("律师咨询", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(backend.server.baseUrl() + "/files/page-about.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void findTabOpensTheRecommendedTools() throws Exception {
		Screens.inBackground(new java.util.concurrent.Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().signIn("13800000001", "123456", false);
				return null;
			}
		});

		Activity shell = host("com.meldero.law.relationship.FragmentFindTab_", "发现");
		assertTrue(Screens.describe(shell).contains("[推荐工具]"));
		// business cooperation opens the page the backend names
		shell.findViewById(R.id.layout_find_tab_with_the_public).performClick();
		Intent business = Screens.nextStarted(shell, 3000);
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", business.getAction());
		assertEquals(backend.server.baseUrl() + "/files/page-business.html", business.getStringExtra("extra_webview_url"));
		assertEquals("商务合作", business.getStringExtra("extra_title"));

		shell.findViewById(R.id.layout_find_tab_recommend_tool).performClick();
		Intent next = Screens.nextStarted(shell, 2000);
		assertEquals(FragmentTools_.class.getName(), next.getStringExtra("extra_fragment_class"));

		Activity tools = Screens.start(next);
		ListView list = (ListView) tools.findViewById(R.id.listview);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Screens.idle(100);
		}
		assertNull(Screens.dialogText());
		String shown = Screens.describe(tools);
		assertTrue(shown, shown.contains("[实用工具]") && shown.contains("[诉讼费计算] [工伤赔偿计算]"));

		// a tool opens its page, under its name
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Activity page = Screens.follow(tools);
		assertTrue(page instanceof ActivityWebView_);
		assertEquals("诉讼费计算", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(backend.server.baseUrl() + "/files/page-tool-fee.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * The find tab, opened from the main screen's bar, lists the backend's business items in
	 * pages of 20, and a row opens its page.
	 */
	@Test
	public void findTabListsTheBusinessItemsInPagesAndARowOpensItsPage() {
		Activity main = Screens.login(1, "13800000001");
		Screens.clickText(main.findViewById(R.id.bottom_bar), "发现");
		ListView list = (ListView) main.findViewById(R.id.list_view_data);
		for (int i = 0; i < 100 && rows(list) < 20; i++) {
			Screens.idle(100);
		}
		Screens.idle(300);
		assertNull(Screens.dialogText());
		assertEquals(20, rows(list));
		String shown = Screens.describe(main);
		assertTrue(shown, shown.contains("[律所入驻] [律师事务所合作入驻]"));

		// the seed has 21: the footer loads the last one, and then offers no more
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		for (int i = 0; i < 100 && rows(list) < 21; i++) {
			Screens.idle(100);
		}
		assertEquals(21, rows(list));
		assertEquals("拆迁补偿咨询", ((FindTabItemWebInfo) list.getAdapter().getItem(21)).getTitleMain());
		assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content).getVisibility());

		// a row opens its page in the web view, under its title
		list.getChildAt(1).findViewById(R.id.layout_all).performClick();
		Activity page = Screens.follow(main);
		assertTrue(page instanceof ActivityWebView_);
		assertEquals("律所入驻", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(backend.server.baseUrl() + "/files/page-business.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** The rows of an XListView's own adapter, without its refresh header and load-more footer. */
	private static int rows(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
	}
}
