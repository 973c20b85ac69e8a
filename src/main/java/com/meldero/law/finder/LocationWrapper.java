package com.meldero.law.finder;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位当前所在城市：用系统的LocationManager取位置（先用最近一次的位置，没有时等待新的位置），
 * 再用Geocoder把经纬度转成城市名。结果在主线程交给OnCallBackSetLocationResult，失败时为null。
 */
public class LocationWrapper implements LocationListener {

	/** 等待新位置的最长时间，超时算定位失败 */
	private static final long LOCATING_TIMEOUT = 15000;

	private Activity mActivity;
	private OnCallBackSetLocationResult mCallBack;
	private LocationManager mLocationManager;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 是否正在定位，避免重复开始
	private boolean isLocating = false;

	public LocationWrapper(Activity activity, OnCallBackSetLocationResult callBack) {
		mActivity = activity;
		mCallBack = callBack;
		mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 开始定位，正在定位时不重复开始
	 */
	public void startLocatingUsingGaode() {
		if (isLocating) {
			return;
		}
		isLocating = true;
		try {
			Location last = getLastKnownLocation();
			if (last != null) {
				onLocationChanged(last);
				return;
			}
			boolean requested = false;
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (mLocationManager.isProviderEnabled(provider)) {
					mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
					requested = true;
				}
			}
			if (requested) {
				mHandler.postDelayed(timeoutRunnable, LOCATING_TIMEOUT);
			} else {
				deliver(null);
			}
		} catch (SecurityException e) {
			deliver(null);
		}
	}

	/**
	 * 停止定位
	 */
	public void destroyLocationManager() {
		isLocating = false;
		mHandler.removeCallbacks(timeoutRunnable);
		try {
			mLocationManager.removeUpdates(this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private Location getLastKnownLocation() {
		Location best = null;
		for (String provider : mLocationManager.getProviders(true)) {
			Location location = mLocationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	@Override
	public void onLocationChanged(final Location location) {
		mHandler.removeCallbacks(timeoutRunnable);
		try {
			mLocationManager.removeUpdates(this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// 地址解析可能访问网络，放到后台线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				String city = null;
				try {
					List<Address> addresses = new Geocoder(mActivity, Locale.CHINA).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && addresses.size() > 0) {
						Address address = addresses.get(0);
						// 直辖市没有locality时用省级名称
						city = TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(city)) {
					deliver(null);
				} else {
					LocationData data = new LocationData();
					data.addressCity = city;
					deliver(data);
				}
			}
		}).start();
	}

	private void deliver(final LocationData data) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				isLocating = false;
				if (mCallBack != null && !mActivity.isFinishing()) {
					mCallBack.showLocationResult(data);
				}
			}
		});
	}

	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			destroyLocationManager();
			deliver(null);
		}
	};

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 定位结果
	 */
	public static class LocationData {
		private String addressCity;

		public String getAddressCity() {
			return addressCity;
		}
	}

	/**
	 * 定位结果回调，失败时locationData为null
	 */
	public interface OnCallBackSetLocationResult {
		void showLocationResult(LocationData locationData);
	}
}
