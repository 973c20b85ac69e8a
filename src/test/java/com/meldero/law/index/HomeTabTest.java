package com.meldero.law.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.my.FragmentTools_;
import com.meldero.server.LawServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The home tab (FragmentIndex_) and the find tab (FragmentFindTab_), hosted in the fragment shell. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	private LawServer server;

	@Before
	public void startServer() {
		server = LawServer.start(0);
		System.setProperty("law.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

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

		// three banner pages with three dots, the first one marked; their pictures come from the stand-in
		assertEquals(3, banner.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) shell.findViewById(R.id.layout_dot);
		assertEquals(3, dots.getChildCount());
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
		String cached = ImageLoader.getInstance().getMemoryCache().keys().toString();
		assertTrue(cached, cached.contains(server.baseUrl() + "/files/banner-1.png"));

		// the certified lawyers, starred first
		assertEquals(View.VISIBLE, shell.findViewById(R.id.layout_real_name_lawyer).getVisibility());
		assertEquals(3, lawyers.getAdapter().getCount());
	}

	@Test
	public void findTabOpensTheRecommendedTools() throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Future<?> login = executor.submit(new java.util.concurrent.Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().signIn("13800000001", "123456", false);
				return null;
			}
		});
		while (!login.isDone()) {
			Screens.idle(50);
		}
		login.get();
		executor.shutdown();

		Activity shell = host("com.meldero.law.relationship.FragmentFindTab_", "发现");
		assertTrue(Screens.describe(shell).contains("[推荐工具]"));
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
	}
}
