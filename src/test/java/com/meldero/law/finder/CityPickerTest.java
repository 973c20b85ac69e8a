package com.meldero.law.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The city picker (FragmentCityList_ in the fragment shell) opened from the find-lawyer screen:
 * the A-Z list from the backend, the letter index, the search, and the located city first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityPickerTest.GeocoderOfBeijing.class)
public class CityPickerTest {

	/** The phone's geocoding service: places around Beijing are in 北京市. */
	@Implements(Geocoder.class)
	public static class GeocoderOfBeijing {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> list = new ArrayList<Address>();
			if (Math.abs(latitude - 39.9) < 1 && Math.abs(longitude - 116.4) < 1) {
				Address address = new Address(Locale.CHINA);
				address.setAdminArea("北京市");
				address.setLocality("北京市");
				list.add(address);
			}
			return list;
		}
	}

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** The phone stands in Beijing, as the network provider last saw it. */
	private static void locatedInBeijing() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9042);
		here.setLongitude(116.4074);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView alpha = (TextView) row.findViewById(R.id.tv_alpha);
			if (alpha.getVisibility() == View.VISIBLE) {
				sb.append(alpha.getText()).append(':');
			}
			sb.append(((TextView) row.findViewById(R.id.textview_title)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	private static void touchLetter(View bar, int letterIndex) {
		float y = (letterIndex + 0.5f) * bar.getHeight() / 27f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void citiesFromTheBackendByLetterWithSearchAndTheLocatedCityFirst() throws Exception {
		Screens.signIn("13800000001", false);
		locatedInBeijing();
		Activity find = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_FIND_LAWYERS"));
		find.findViewById(R.id.select_city).performClick();
		Intent toPicker = Screens.nextStarted(find, 1000);
		Activity picker = Screens.start(toPicker);
		ListView list = (ListView) picker.findViewById(R.id.listview);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Screens.idle(100);
		}
		Screens.idle(1000);

		// the located city, then "no factor", then the cities grouped by the first letter of their pinyin
		assertEquals(2, list.getHeaderViewsCount());
		View located = (View) ((TextView) picker.findViewById(R.id.setting_view_sub_title)).getParent();
		assertEquals("北京市", ((TextView) located.findViewById(R.id.setting_view_sub_title)).getText().toString());
		assertEquals("B:保定 北京 C:成都 重庆 G:广州 H:杭州 N:南京 S:上海 深圳 T:天津 W:武汉 X:西安", shown(list));

		// the letter index jumps to the letter's group and shows the letter
		View letters = picker.findViewById(R.id.cityLetterListView);
		assertEquals(View.VISIBLE, letters.getVisibility());
		touchLetter(letters, 19); // "S"
		TextView overlay = (TextView) picker.findViewById(R.id.tv_overlay);
		assertEquals("S", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		Screens.idle(300);
		assertEquals(2 + 7, list.getFirstVisiblePosition());

		// search by the pinyin letter, by the name, and a miss; the header rows leave while searching
		((TextView) picker.findViewById(R.id.tv_search_city)).setText("s");
		Screens.idle(500);
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals("S:上海 深圳", shown(list));
		((TextView) picker.findViewById(R.id.tv_search_city)).setText("杭");
		Screens.idle(500);
		assertEquals("H:杭州", shown(list));
		((TextView) picker.findViewById(R.id.tv_search_city)).setText("q");
		Screens.idle(500);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_result).getVisibility());
		((TextView) picker.findViewById(R.id.tv_search_city)).setText("");
		Screens.idle(500);
		assertEquals(2, list.getHeaderViewsCount());

		// the located city is picked with the backend's id for it
		list.getAdapter().getView(0, null, list).performClick();
		Screens.idle(300);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("1", result.getStringExtra("extra_base_info_modify_value"));
		assertEquals("北京", result.getStringExtra("extra_base_info_modify_display_value"));
		shadowOf(find).receiveResult(toPicker, Activity.RESULT_OK, result);
		assertEquals("北京", ((SettingView) find.findViewById(R.id.select_city)).getSubTitle());
	}
	@Test
	public void failedLocatingOffersToLocateAgain() throws Exception {
		Screens.signIn("13800000001", false);
		// no place known to the phone yet: locating gives up after a while
		Activity picker = Screens.start(new Intent("com.meldero.law.action.VIEW_FRAGMENT")
				.putExtra("extra_fragment_class", "com.meldero.law.finder.FragmentCityList_")
				.putExtra("extra_title", "选择城市"));
		ListView list = (ListView) picker.findViewById(R.id.listview);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Screens.idle(100);
		}
		Screens.idle(2000);
		TextView located = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.setting_view_sub_title);
		assertEquals("定位失败，点击重新定位", located.getText().toString());
		assertEquals("定位失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// known now: a tap locates again
		locatedInBeijing();
		located.performClick();
		Screens.idle(1000);
		assertEquals("北京市", located.getText().toString());
	}
}
