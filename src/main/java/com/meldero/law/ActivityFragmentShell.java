/*
 * Hosts one support-library fragment whose class is named by an intent extra. The fragment is
 * created by reflection and placed in the fragment_shell container once the views are bound. The
 * title, optional right-button text and fragment arguments also come from extras. The current
 * fragment is kept in mFragmentInstance, which result forwarding, key handling and the broadcast
 * receiver all read or replace. A receiver registered in onCreate and unregistered in onDestroy
 * rebuilds the fragment from the same class name whenever its action is broadcast.
 */
package com.meldero.law;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.meldero.law.services.IKeyEventHandler;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_fragment_shell)
public class ActivityFragmentShell extends ActivityBase {
	
	@Extra("extra_fragment_class")
	String extraFragmentClsName;
	
	@Extra("extra_title")
	String extraTitle;
	
	@Extra("extra_right_button_text")
	String rightButtonText;

	@Extra("extra_right_button_should_show")
	boolean shouldShowRightButton = false;
	
	@Extra("extra_fragment_args")
	Bundle fragmentArgs = null;
	
	public Fragment getFragmentInstance() {
		return mFragmentInstance;
	}
	
	@Override
	protected boolean showRightButton() {
		return shouldShowRightButton;
	}
	
	@AfterViews
	void afterViews() {
		setActivityTitle(getSpecifiedTitle());
		if (shouldShowRightButton) {
			setRightButtonText(rightButtonText);
		}
		// When the activity is recreated, the fragment manager has already restored the fragment,
		// so it is reused here instead of a second instance being added.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_shell);
		if (existing != null) {
			mFragmentInstance = existing;
		} else {
			postFragment(initFragment());
		}
	}
	
	/**
	 * to use a extra class name to chose fragment
	 */
	private Fragment initFragment() {
		String fragmentClassName = getSpecifiedFragmentClassName();
		if (fragmentClassName == null) {
			throw new RuntimeException(
					new StringBuilder()
					.append("fragment name not specified")
					.toString());
		}
		try {
			// The name must be fully qualified, and the class needs a public no-argument
			// constructor; a class that is not a support Fragment fails at the cast with an
			// unchecked exception that none of the catches below handle.
			Class<?> cls = Class.forName(fragmentClassName);
			return (Fragment)cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(
					new StringBuilder()
					.append("ClassNotFoundException fragment not found with name ")
					.append(extraFragmentClsName)
					.toString());
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException(
					new StringBuilder()
					.append("InstantiationException fragment not found with name ")
					.append(extraFragmentClsName)
					.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(
					new StringBuilder()
					.append("IllegalAccessException fragment not found with name ")
					.append(extraFragmentClsName)
					.toString());
		}
	}
	
	/**
	 * These two getters are protected so a subclass can supply the fragment class and title itself
	 * instead of reading them from the extras.
	 */
	protected String getSpecifiedFragmentClassName() {
		return extraFragmentClsName;
	}
	
	protected String getSpecifiedTitle() {
		return extraTitle;
	}
	/**
	 * Null until afterViews or postFragment sets it.
	 */
	private Fragment mFragmentInstance = null;
	protected void postFragment(Fragment fragment) {
		if (fragment == null) {
			throw new RuntimeException(
					new StringBuilder()
					.append("Can not init fragment")
					.toString());
		} else {
			mFragmentInstance = fragment;
			if (fragmentArgs != null) {
				// The same argument bundle is handed to every fragment this activity creates,
				// including the ones rebuilt by the receiver.
				mFragmentInstance.setArguments(fragmentArgs);
			}
			// commitAllowingStateLoss lets a replace go through after state was saved, for example
			// when the receiver fires while the activity is stopped, instead of throwing.
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.fragment_shell, mFragmentInstance)
			.commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void rightBtnOnclick() {
		if (rightButtonText.equals(getString(R.string.btn_add))) {
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Results of requests started by the activity itself go to the hosted fragment.
		super.onActivityResult(arg0, arg1, arg2);
		// The support FragmentActivity puts a fragment index into the upper 16 bits of requests
		// started by a fragment, so request code 5 passes (5 & 0xffff0000 is 0) while 0x10005 is
		// skipped here.
		if ((arg0 & 0xffff0000) == 0) {
			getFragmentInstance().onActivityResult(arg0, arg1, arg2);
		}
	}
	
	private BroadcastReceiver onLawyerServiceChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals("com.meldero.law.action_ACTIVITY_FRAGMENT_SHELL_LAWYER_SERVICE_CHANGED")) {
				// Each matching broadcast replaces the fragment in the container.
				// mFragmentInstance then points to the newest one.
				postFragment(initFragment());
			}
		}
		
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter
		    .addAction(
		    		"com.meldero.law.action_ACTIVITY_FRAGMENT_SHELL_LAWYER_SERVICE_CHANGED");
		// The receiver stays registered for the activity's whole lifetime, so broadcasts are
		// received while it is paused or stopped.
		registerReceiver(onLawyerServiceChangedReceiver, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(onLawyerServiceChangedReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hosted fragment implementing IKeyEventHandler sees the key first; if it returns true,
		// the activity's default handling is skipped.
		return
				(getFragmentInstance() instanceof IKeyEventHandler &&
				((IKeyEventHandler)getFragmentInstance())
				.onKeyDown(keyCode, event)) ||
				super.onKeyDown(keyCode, event);
	}
}
