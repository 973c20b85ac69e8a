/*
 * Enterprise-service screen that fetches the service cities on a background thread and then shows
 * its first fragment. On success it adds the service-chooser fragment. Error codes 40007 to 40009
 * are treated as enterprise-verification states rather than failures. A local stack records every
 * fragment added with replace=false, and the back and left buttons use that stack to decide
 * between popping a fragment and finishing the activity.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.meldero.law.ActivityBase;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.List;
import java.util.Stack;

@EActivity(R.layout.activity_enterprise_service)
public class ActivityEnterpriseService extends ActivityBase {

	public static final String TAG = ActivityEnterpriseService.class.getSimpleName();

	/**
	 * Only fragments added with replace=false are pushed here; replaced fragments and the
	 * FragmentManager back stack are not tracked.
	 */
	Stack<Fragment> stack = new Stack<Fragment>();
	public static final int REQUEST_FILL_ENTERPRISE_INFO = 201;

	@AfterViews
	void afterViews() {
		// The progress indicator stays up until onCheckSuccess or onCheckiError hides it on the UI
		// thread.
		showProgress();
		loadData();

	}

	@Background
	void loadData() {
		try {

			List<IdValuePair> list = EnterpriseManager.getInstance(getActivity()).listCompanyServicesCities(
					getSharedPreference().getSessionId());

			onCheckSuccess(list);
		} catch (Exception e) {
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				// 40007, 40008 and 40009 go to onCheckiError with their code and message; every
				// other error goes to the shared handler, whose callback closes the screen.
				switch (mCommonException.getCode()) {
				case 40007:
				case 40008:
				case 40009:
					onCheckiError(mCommonException.getCode(), e.getMessage());
					break;
				default:
					onHandleException(e, new IHttpExceptionCallback() {
						@Override
						public void onHttpExceptionCallback() {
							finish();
						}
					});
				}

			} else {
				onHandleException(e, new IHttpExceptionCallback() {
					@Override
					public void onHttpExceptionCallback() {
						finish();
					}
				});
			}
		}
	}

	@UiThread
	void onCheckSuccess(List<IdValuePair> list) {
		hideProgress();
		Bundle args = new Bundle();
		Fragment fragment = new FragmentEnterpriseServiceChooseService_();
		fragment.setArguments(args);
		// Added rather than replaced, so it becomes the bottom entry of the stack and a later back
		// press with stack size 1 finishes the activity.
		showNewFragment(fragment, false);
	}

	@Override
	protected void onLeftButtonClick() {
		// With one or zero tracked fragments there is nothing to reveal underneath, so the
		// activity closes. finishFragment needs at least two entries, because it pops one and then
		// peeks at the next.
		if (stack.size() <= 1) {
			finish();
		} else {
			finishFragment();
		}
	}

	@Override
	public void onBackPressed() {
		onLeftButtonClick();
	}

	@UiThread
	void onCheckiError(int code, String reason) {
		hideProgress();

		// 40007 opens the fill-info screen and closes this one. 40008 and 40009 show the
		// check-state fragment with the code and reason.
		switch (code) {
		case 40007:
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
			itt.putExtra("extra_view_action", 1);
			itt.putExtra("extra_enterprise_from_where", 11);
			startActivityForResult(itt, REQUEST_FILL_ENTERPRISE_INFO);
			// close this screen shortly after the fill-info screen is opened
			mHandler.sendEmptyMessageDelayed(100, 500);
			break;
		case 40008:
		case 40009:
			Fragment fragment = new FragmentEnterpriseInfoCheckState_();
			Bundle args = new Bundle();
			args.putInt("extra_check_state", code);
			args.putString("extra_check_failed_reason", reason);
			args.putInt("extra_enterprise_from_where", 11);
			fragment.setArguments(args);
			// replace=true, so this fragment is not pushed onto the stack and back handling does
			// not count it.
			showNewFragment(fragment, true);
			break;
		}

	}

	/**
	 * Any message finishes the activity. removeMessages then drops queued messages with the same
	 * what, so a repeated message does not finish it again.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			finish();
			removeMessages(msg.what);
		}

	};

	/**
	 * The tag is the fragment's class name, so a tag lookup finds at most one fragment per class.
	 * commitAllowingStateLoss lets a result posted from the background commit even after the
	 * activity state has been saved.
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
		// Uses the FragmentManager back stack, which is separate from the local stack and is not
		// changed here.
		getSupportFragmentManager().beginTransaction().hide(currentFragment)
				.addToBackStack(currentFragment.getClass().getName()).commitAllowingStateLoss();
	}

	protected void finishFragment() {
		// Removes the top tracked fragment and shows the one below it. It throws
		// EmptyStackException if fewer than two fragments are tracked, which is why
		// onLeftButtonClick checks the size first.
		getSupportFragmentManager().beginTransaction().remove(stack.pop()).show(stack.peek()).commitAllowingStateLoss();
	}

	protected void clearFragmentStack() {
		if (!stack.isEmpty()) {
			stack.clear();
		}
	}

}
