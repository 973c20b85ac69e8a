/*
 * Screen that loads a recommended enterprise service for one service id and promotion type on a
 * background thread, then adds a single fragment. When showServiceInfo is true it shows the
 * lawyer-service details fragment, filled from the loaded service info; otherwise it shows the
 * recommended-lawyer fragment with only the id and the promotion type. Fragments added with
 * replace=false are tracked on a local stack, with the same add, replace and pop helpers as the
 * enterprise-service screen.
 */
package com.meldero.law.enterprise;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.enterprise.RecommendedEnterpriseServiceInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.services.FragmentLawyerServiceDetailsV2_;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.Stack;

@EActivity(R.layout.activity_enterprise_service_matching_lawyer)
public class ActivityEnterpriseServiceMatchingLawyer extends ActivityBase {
	public static final String TAG = ActivityEnterpriseServiceMatchingLawyer.class.getSimpleName();

	/**
	 * Defaults to -1 when the launching intent has no such extra; that value is then sent to the
	 * server and placed in the fragment arguments unchanged.
	 */
	@Extra(EXTRA_SERVICE_ID)
	int serviceId = -1;

	@Extra(EXTRA_SERVICE_PROMOTION_TYPE)
	int servicePromotionType;

	/**
	 * Read from the intent under the EXTRA_SERVICE_PROMOTION_DESC key, and chooses which fragment
	 * onLoadData shows.
	 */
	@Extra(EXTRA_SERVICE_PROMOTION_DESC)
	boolean showServiceInfo = false;

	@Extra(EXTRA_SERVICE_TOP)
	boolean isTop = false;

	/**
	 * Argument keys that onLoadData writes into the details fragment's Bundle, each filled from
	 * the loaded service info.
	 */
	public static final String EXTRA_SERVICE_ID_SNAPS = "extra_service_id_snaps";
	public static final String EXTRA_SERVICE_TELE_NUMBER = "extra_service_tele_number";
	public static final String EXTRA_SERVICE_ID = "extra_service_id";
	public static final String EXTRA_LAWYER_SERVICE_ID = "extra_lawyer_service_id";
	public static final String EXTRA_SERVICE_IS_BUY = "extra_service_is_buy";
	public static final String EXTRA_SERVICE_TOP = "extra_service_top";
	public static final String EXTRA_SERVICE_PROMOTION_DESC = "extra_service_promotion_desc";
	public static final String EXTRA_SERVICE_PRICE = "extra_service_price";
	public static final String EXTRA_SERVICE_NAME = "extra_service_name";
	public static final String EXTRA_SERVICE_IMG_URL = "extra_service_img_url";
	public static final String EXTRA_SERVICE_PROMOTION_TYPE = "extra_service_promotion_type";

	/**
	 * Holds only fragments added with replace=false; each onLoadData call pushes exactly one.
	 */
	Stack<Fragment> stack = new Stack<Fragment>();

	@AfterViews
	void afterViews() {
		showProgress();
		// The fields are passed as arguments here, but servicePromotionType and isTop are still
		// read directly from the fields later on.
		loadData(serviceId, showServiceInfo);
	}

	@Background
	void loadData(int serviceId, boolean showServiceInfo) {
		// Both managers come from the application-wide AppDelegate, and the session id
		// authenticates the request.
		IAccountManager account = AppDelegate.getInstance().getAccountManager();
		IEnterpriseManager enterManager = AppDelegate.getInstance().getEnterpriseManager();
		try {
			// Runs on the AndroidAnnotations background thread; success moves to the UI thread
			// through the @UiThread onLoadData.
			RecommendedEnterpriseServiceInfo info = enterManager.recommendEnterpriseService(serviceId,
					servicePromotionType, account.getSessionId());
			onLoadData(info, showServiceInfo, serviceId);
		} catch (Exception e) {
			// On failure the progress indicator is hidden and the exception goes to the shared
			// handler, whose callback closes the screen.
			hideProgress();
			onHandleException(e, new IHttpExceptionCallback() {
				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	@UiThread
	void onLoadData(RecommendedEnterpriseServiceInfo info, boolean showServiceInfo, int serviceId) {
		hideProgress();
		Bundle args = new Bundle();
		// Both fragments always receive the service id and the promotion type; for example, a
		// missing service-id extra arrives as service_id -1.
		args.putInt("service_id", serviceId);
		args.putInt("promotion_type", servicePromotionType);
		if (showServiceInfo) {
			// Only this branch reads the loaded info; every value here comes from
			// info.getServiceInfo(), which must be non-null for this branch to complete.
			args.putBoolean(EXTRA_SERVICE_TOP, isTop);
			args.putInt(EXTRA_SERVICE_PRICE, info.getServiceInfo().getSvcAmount());
			args.putInt(EXTRA_SERVICE_ID_SNAPS, info.getServiceInfo().getServiceSnapsId());
			args.putString(EXTRA_SERVICE_NAME, info.getServiceInfo().getSvcName());
			args.putString(EXTRA_SERVICE_IMG_URL, info.getServiceInfo().getSvcImage());
			args.putString(EXTRA_SERVICE_PROMOTION_DESC, info.getServiceInfo().getSvcDescr());
			args.putInt(EXTRA_LAWYER_SERVICE_ID, info.getServiceInfo().getServicesId());
			args.putInt(EXTRA_SERVICE_IS_BUY, info.getServiceInfo().getIsBuy());
			args.putString(EXTRA_SERVICE_TELE_NUMBER, info.getServiceInfo().getTeleNumber());
			Fragment fragment = new FragmentLawyerServiceDetailsV2_();
			fragment.setArguments(args);
			showNewFragment(fragment, false);
		} else {
			// The info result is not passed on here; the recommended-lawyer fragment gets only the
			// id and the promotion type.
			Fragment fragment = new FragmentEnterpriseRecommendedLawyer_();
			fragment.setArguments(args);
			showNewFragment(fragment, false);
		}
	}

	/**
	 * Tags by class name and commits with state loss allowed, so a commit posted after
	 * onSaveInstanceState still goes through; only the add path records the fragment on the local
	 * stack.
	 */
	protected void showNewFragment(Fragment newFragment, boolean replace) {
		if (replace) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.vg_fragment_shell, newFragment, newFragment.getClass().getName())
					.commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.vg_fragment_shell, newFragment, newFragment.getClass().getName())
					.commitAllowingStateLoss();
			stack.push(newFragment);
		}
	}

	protected void hideFragment(Fragment currentFragment) {
		// Records the hide on the FragmentManager back stack and leaves the local stack as it is.
		getSupportFragmentManager().beginTransaction().hide(currentFragment)
				.addToBackStack(currentFragment.getClass().getName()).commitAllowingStateLoss();
	}

	protected void finishFragment() {
		// Pops the top tracked fragment and shows the next one, so it needs at least two entries;
		// with fewer it throws EmptyStackException.
		getSupportFragmentManager().beginTransaction().remove(stack.pop()).show(stack.peek()).commitAllowingStateLoss();
	}

	protected void clearFragmentStack() {
		// Only empties the local record; fragments already in the FragmentManager stay attached.
		if (!stack.isEmpty()) {
			stack.clear();
		}
	}
}
