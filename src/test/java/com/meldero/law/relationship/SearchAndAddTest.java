package com.meldero.law.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Adding contacts from the contacts tab's "add" button (ActivityBaseInfoSearchAndAdd_), and removing them. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndAddTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Logs in through the login screen and opens the contacts tab of the main screen. */
	static Activity contactsTab(int role, String mobile, int tab) {
		Activity main = Screens.login(role, mobile);
		((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(tab).performClick();
		Screens.idle(1000);
		return main;
	}

	/** The title bar's right button ("添加" on the contacts tab). */
	static View rightButton(Activity activity) {
		return ((SherlockFragmentActivity) activity).getSupportActionBar().getCustomView().findViewById(R.id.btn_right);
	}

	/** The names in the contacts list, in order. */
	static String contacts(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.list_relationships);
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			sb.append(((RelationshipAdapter.ItemRelationInfo) list.getAdapter().getItem(i)).getRelationInfo().getName()).append(' ');
		}
		return sb.toString().trim();
	}

	private boolean follows(final int uid) throws Exception {
		return Screens.inBackground(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return AppDelegate.getInstance().getRelationshipManager().viewLawyerInfomation(uid,
						AppDelegate.getInstance().getAccountManager().getSessionId()).isFollowed();
			}
		});
	}

	@Test
	public void userAddsARecommendedLawyerThenRemovesHimFromTheContacts() throws Exception {
		Activity main = contactsTab(1, "13800000001", 2);
		assertEquals("", contacts(main));

		View add = rightButton(main);
		assertEquals("添加", ((android.widget.TextView) add).getText().toString());
		add.performClick();
		Activity search = Screens.follow(main);
		assertTrue(search instanceof ActivityBaseInfoSearchAndAdd_);
		Screens.idle(1500);

		// the recommended lawyers: starred first, then by sales
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_recommend_lawyer).getVisibility());
		String shown = Screens.describe(search);
		assertTrue(shown, shown.contains("[添加律师]") && shown.contains("[推荐律师] [换一批] [刘洋] [广州-广东信诚律师事务所] [添加] [张伟] [北京-北京正衡律师事务所] [添加] [王芳] [上海-上海明理律师事务所] [添加]"));

		// add 张伟: the row says so, and the contacts tab shows him
		ListView recommended = (ListView) search.findViewById(R.id.listView_recommend_lawyers);
		Button addZhang = (Button) recommended.getChildAt(1).findViewById(R.id.btn_item_add_lawyer_add);
		addZhang.performClick();
		Screens.idle(1500);
		addZhang = (Button) recommended.getChildAt(1).findViewById(R.id.btn_item_add_lawyer_add);
		assertEquals("已添加", addZhang.getText().toString());
		assertFalse(addZhang.isEnabled());
		assertEquals("张伟", contacts(main));
		assertTrue(follows(2001));
		// "change" asks again: lawyers already followed are no longer recommended
		search.findViewById(R.id.textView_search_and_add_lawyer_change).performClick();
		Screens.idle(1500);
		shown = Screens.describe(search);
		assertTrue(shown, shown.contains("[换一批] [刘洋] [广州-广东信诚律师事务所] [添加] [王芳] [上海-上海明理律师事务所] [添加]") && !shown.contains("[张伟]"));

		// a long press on him in the contacts tab removes him
		ListView list = (ListView) main.findViewById(R.id.list_relationships);
		int position = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Screens.idle(300);
		assertTrue(Screens.dialogText().contains("确定要删除这位律师吗？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		assertEquals("", contacts(main));
		assertFalse(follows(2001));
	}

	@Test
	public void lawyerFindsAUserByIdAddsAndRemovesHim() throws Exception {
		Activity main = contactsTab(2, "13900000001", 1);
		rightButton(main).performClick();
		Activity search = Screens.follow(main);
		Screens.idle(500);
		// a lawyer gets no recommendations, and looks for a client
		assertEquals(View.GONE, search.findViewById(R.id.layout_search_recommend_lawyer).getVisibility());
		assertTrue(Screens.describe(search).contains("[添加客户]"));

		Screens.type(search, R.id.textview_search_uid, "1001");
		search.findViewById(R.id.btn_search_base_info).performClick();
		Activity detail = Screens.follow(search);
		assertTrue(detail instanceof ActivityUserInfoDetails_);
		Screens.idle(1500);
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[姓名] [李明] [性别] [男] [所在城市] [北京]"));

		// add him: he is in the contacts tab, and the button now removes him
		Button operate = (Button) detail.findViewById(R.id.btn_relation_operate);
		assertEquals("添加联系人", operate.getText().toString());
		operate.performClick();
		Screens.idle(1500);
		assertEquals("李明", contacts(main));
		assertEquals("删除联系人", operate.getText().toString());

		operate.performClick();
		Screens.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		assertEquals("", contacts(main));
		assertEquals("添加联系人", operate.getText().toString());
	}

	@Test
	public void searchingAnUnknownIdSaysNotFound() throws Exception {
		Activity main = contactsTab(1, "13800000001", 2);
		rightButton(main).performClick();
		Activity search = Screens.follow(main);
		Screens.idle(1000);
		Screens.type(search, R.id.textview_search_uid, "99999");
		search.findViewById(R.id.btn_search_base_info).performClick();
		Screens.idle(1500);
		assertEquals("[没有找到这位律师]", Screens.dialogText().replaceAll("\\] .*", "]"));
	}
}
