package com.meldero.law.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.relationship.AdapterFindLawyerResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** Finding lawyers by subject, city and work years (ActivityFindLawyers_ → ActivityFindResult_). */
@RunWith(RobolectricTestRunner.class)
public class FindLawyersTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private static Activity findScreen() {
		Activity find = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_FIND_LAWYERS"));
		assertTrue(find instanceof ActivityFindLawyers_);
		Screens.idle(1000);
		return find;
	}

	private static void waitForAdapter(ListView list) {
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Screens.idle(100);
		}
		Screens.idle(300);
	}

	/** Clicks a row of the list, as a tap on it does. */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Hands the picker's result back to the screen that opened it. */
	private static void returnResult(Activity from, Intent opened, Activity picker) {
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(from).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** The names on the result screen, in order. */
	private static String names(Activity result) {
		ListView list = (ListView) result.findViewById(R.id.list_result);
		waitForAdapter(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((AdapterFindLawyerResult.ItemRelationInfo) list.getAdapter().getItem(i)).getRelationInfo().getName()).append(' ');
		}
		return sb.toString().trim();
	}

	private static String subTitle(Activity find, int id) {
		return ((SettingView) find.findViewById(id)).getSubTitle();
	}

	@Test
	public void subjectCityAndYearsFindExactlyTheMatchingLawyers() throws Exception {
		Screens.signIn("13800000001", false);
		Activity find = findScreen();

		// subject: main subject 民事, then 婚姻家庭 under it
		find.findViewById(R.id.select_subject).performClick();
		Intent toSubjects = Screens.nextStarted(find, 1000);
		Activity subjects = Screens.start(toSubjects);
		ListView main = (ListView) subjects.findViewById(R.id.list_subjects_main);
		ListView sub = (ListView) subjects.findViewById(R.id.list_subjects_sub);
		waitForAdapter(main);
		waitForAdapter(sub);
		assertTrue(Screens.describe(subjects).contains("[民事] [商事] [刑事] [婚姻家庭] [劳动纠纷] [交通事故]"));
		tap(sub, 0);
		returnResult(find, toSubjects, subjects);
		assertEquals("婚姻家庭", subTitle(find, R.id.select_subject));

		// city: "no factor" leaves the city out
		find.findViewById(R.id.select_city).performClick();
		Intent toCities = Screens.nextStarted(find, 1000);
		Activity cities = Screens.start(toCities);
		ListView cityList = (ListView) cities.findViewById(R.id.listview);
		waitForAdapter(cityList);
		cityList.getAdapter().getView(1, null, cityList).performClick();
		returnResult(find, toCities, cities);
		assertEquals("不限", subTitle(find, R.id.select_city));

		// work years: the list screen of the profile editors hands back a type of the backend's list
		find.findViewById(R.id.select_workyear).performClick();
		Intent toYears = Screens.nextStarted(find, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY_OF_LAWYER_LIST", toYears.getAction());
		assertEquals("workYearsText", toYears.getStringExtra("extra_base_info_modify_type"));
		List<ItemIdValuePair> types = Screens.inBackground(new Callable<List<ItemIdValuePair>>() {
			@Override
			public List<ItemIdValuePair> call() throws Exception {
				return AppDelegate.getInstance().getLawyerFinder().listLawyerLifes();
			}
		});
		ItemIdValuePair.IdValuePair fiveToTen = types.get(2).getIdValuePair();
		assertEquals("5-10年", fiveToTen.getValue());
		Bundle picked = toYears.getExtras();
		picked.putString("extra_base_info_modify_value", String.valueOf(fiveToTen.getId()));
		picked.putString("extra_base_info_modify_display_value", fiveToTen.getValue());
		shadowOf(find).receiveResult(toYears, Activity.RESULT_OK, new Intent().putExtras(picked));
		assertEquals("5-10年", subTitle(find, R.id.select_workyear));
		// a find screen recreated while the list was open gets the pick without a tapped row
		Activity recreated = Screens.start(find.getIntent());
		shadowOf(recreated).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtras(picked));
		recreated.finish();

		// the search: 婚姻家庭, any city, 5-10 years
		find.findViewById(R.id.btn_find_lawyer).performClick();
		Intent toResult = Screens.nextStarted(find, 1000);
		assertEquals("[1]", toResult.getStringExtra("subject"));
		assertEquals("0", toResult.getStringExtra("cityId"));
		assertEquals("3", toResult.getStringExtra("workYears"));
		Activity result = Screens.start(toResult);
		assertEquals("张伟", names(result));
		assertTrue(Screens.describe(result).contains("[张伟] [北京] [北京正衡律师事务所]"));

		// a user taps a lawyer: the lawyer's detail
		ListView list = (ListView) result.findViewById(R.id.list_result);
		tap(list, 0);
		Intent toDetail = Screens.nextStarted(result, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", toDetail.getAction());
		assertEquals(2001, toDetail.getIntExtra("extra_relation_uid", 0));
	}

	@Test
	public void hotSubjectSearchesWithTheOtherConditionsKept() throws Exception {
		Screens.signIn("13800000001", false);
		Activity find = findScreen();
		GridView hot = (GridView) find.findViewById(R.id.gv_hot_subjects);
		assertEquals(View.VISIBLE, find.findViewById(R.id.tv_hot_search).getVisibility());

		// city: 上海, from the list
		find.findViewById(R.id.select_city).performClick();
		Intent toCities = Screens.nextStarted(find, 1000);
		Activity cities = Screens.start(toCities);
		ListView cityList = (ListView) cities.findViewById(R.id.listview);
		waitForAdapter(cityList);
		tap(cityList, cityList.getHeaderViewsCount() + 7);
		returnResult(find, toCities, cities);
		assertEquals("上海", subTitle(find, R.id.select_city));

		// 合同纠纷 in 上海: 王芳; 婚姻家庭 in 上海: nobody
		String[] found = new String[2];
		String[] subjects = { "合同纠纷", "婚姻家庭" };
		for (int s = 0; s < subjects.length; s++) {
			View button = null;
			for (int i = 0; i < hot.getAdapter().getCount(); i++) {
				View item = hot.getAdapter().getView(i, null, hot);
				if (subjects[s].equals(((android.widget.TextView) item.findViewById(R.id.btn_item)).getText().toString())) {
					button = item.findViewById(R.id.btn_item);
				}
			}
			button.performClick();
			Intent toResult = Screens.nextStarted(find, 1000);
			assertEquals("2", toResult.getStringExtra("cityId"));
			Activity result = Screens.start(toResult);
			found[s] = names(result);
			if (found[s].length() == 0) {
				assertEquals(View.VISIBLE, result.findViewById(R.id.tv_no_result).getVisibility());
			}
		}
		assertEquals("王芳", found[0]);
		assertEquals("", found[1]);
	}
}
