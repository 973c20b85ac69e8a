package com.meldero.law.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lawyer detail (ACTIVITY_LAWYER_INFO_DETAIL_V2 → ActivityLawyerInfoDetailV3_) as a user sees it. */
@RunWith(RobolectricTestRunner.class)
public class LawyerDetailTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private static Activity lawyerDetail(int uid) {
		Activity detail = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2")
				.putExtra("extra_relation_uid", uid).putExtra("extra_is_view_personnal_info", false));
		assertTrue(detail instanceof ActivityLawyerInfoDetailV3_);
		Screens.idle(1500);
		return detail;
	}

	/** Rows of an XListView between its pull header and its load-more footer. */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void profileCommentsIntroductionServicesAndConsultButton() throws Exception {
		Screens.signIn("13800000001", false);
		Activity detail = lawyerDetail(2001);

		// the header and the consult button with the lawyer's price
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[张伟] [北京] [执业律师] [5-10年] [擅长：婚姻家庭、劳动纠纷] [4.8]"));
		Button consult = (Button) detail.findViewById(R.id.btn_consult);
		assertEquals("一对一咨询 100.0元", consult.getText().toString());
		assertTrue(consult.isEnabled());

		// page 0: the profile
		assertTrue(shown, shown.contains("[北京正衡律师事务所]") && shown.contains("[11101200810000001]")
				&& shown.contains("[执业十年，专注婚姻家庭与劳动争议，办理案件三百余件。]"));

		// page 1: the comments, ten a page, newest first; "load more" brings the rest, then no more
		ButtonTabBar2 tabs = (ButtonTabBar2) detail.findViewById(R.id.bottom_bar);
		tabs.getChildAt(1).performClick();
		Screens.idle(500);
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
		ListView comments = (ListView) detail.findViewById(R.id.listview);
		assertEquals(10, rows(comments));
		assertTrue(Screens.describe(detail).contains("[第二次咨询了，依然很满意。]"));
		View loadMore = ((HeaderViewListAdapter) comments.getAdapter()).getView(comments.getAdapter().getCount() - 1, null, comments);
		loadMore.performClick();
		Screens.idle(1000);
		assertEquals(11, rows(comments));
		loadMore.performClick();
		Screens.idle(1000);
		assertEquals(11, rows(comments));
		assertEquals("没有更多评价了", ShadowToast.getTextOfLatestToast());

		// the introduction opens in the fragment shell, and its text opens in full
		detail.findViewById(R.id.menuview_intro).performClick();
		Intent toIntro = Screens.nextStarted(detail, 1000);
		assertEquals("com.meldero.law.services.FragmentLawyerIntroduction_", toIntro.getStringExtra("extra_fragment_class"));
		Activity intro = Screens.start(toIntro);
		Screens.idle(1500);
		String introShown = Screens.describe(intro);
		assertTrue(introShown, introShown.contains("[TA的介绍]") && introShown.contains("[36]") && introShown.contains("[85%]")
				&& introShown.contains("[4.8分]") && introShown.contains("[12]") && introShown.contains("[婚姻家庭、劳动纠纷]"));
		intro.findViewById(R.id.tv_introduction).performClick();
		Activity fullIntro = Screens.follow(intro);
		assertTrue(Screens.describe(fullIntro).contains("[执业十年，专注婚姻家庭与劳动争议，办理案件三百余件。]"));

		// the services of the lawyer open in the shell, for this lawyer
		detail.findViewById(R.id.menuview_service).performClick();
		Intent toServices = Screens.nextStarted(detail, 1000);
		assertEquals("com.meldero.law.enterprise.FragmentLawyerServicesV5_", toServices.getStringExtra("extra_fragment_class"));
		assertEquals(2001, toServices.getBundleExtra("extra_fragment_args").getInt("extra_uid"));
		assertEquals("张伟", toServices.getBundleExtra("extra_fragment_args").getString("extra_quickly_service_lawyer_name"));
	}

	/** Opened from a chat with a lawyer not known yet: the uid comes from his IM id, and the pages (his comments) are his. */
	@Test
	public void openedByImIdShowsThatLawyersPages() throws Exception {
		Screens.signIn("13800000001", false);
		Activity detail = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2")
				.putExtra("extra_relation_uid", -10001).putExtra("extra_leancloud_id", "lean2001"));
		Screens.idle(1500);
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[张伟]") && shown.contains("[北京正衡律师事务所]"));
		((ButtonTabBar2) detail.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		Screens.idle(500);
		assertEquals(10, rows((ListView) detail.findViewById(R.id.listview)));
	}
}
