package com.meldero.law.finder;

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
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位当前所在城市：用系统的 LocationManager 取得位置（网络定位优先，其次 GPS），再用 Geocoder
 * 把经纬度转成城市名。结果在主线程回调 showLocationResult，定位失败时回调 null。
 * 一次定位只回调一次；重新定位再调用 startLocatingUsingGaode。
 */
public class LocationWrapper implements LocationListener {

	public static final String TAG = "LocationWrapper";

	/**
	 * 定位结果回调，在主线程调用
	 */
	public interface OnCallBackSetLocationResult {
		/**
		 * @param locationData 定位失败时为 null
		 */
		void showLocationResult(LocationData locationData);
	}

	/**
	 * 定位结果
	 */
	public static class LocationData {
		private String addressCity;

		public LocationData(String addressCity) {
			this.addressCity = addressCity;
		}

		/**
		 * 城市名，如 "北京市"
		 */
		public String getAddressCity() {
			return addressCity;
		}
	}

	private OnCallBackSetLocationResult mCallback;
	private LocationManager mLocationManager;
	private Geocoder geocoder;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * 正在等待位置更新
	 */
	private boolean isLocating = false;

	public LocationWrapper(Context context, OnCallBackSetLocationResult callback) {
		mCallback = callback;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context, Locale.CHINA);
	}

	/**
	 * 开始定位。没有可用的定位方式或没有定位权限时直接回调 null
	 */
	public void startLocatingUsingGaode() {
		String provider = null;
		if (mLocationManager != null) {
			if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
		}
		if (provider == null) {
			Log.w(TAG, "no location provider enabled");
			postResult(null);
			return;
		}
		try {
			isLocating = true;
			mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			isLocating = false;
			Log.w(TAG, "no location permission", e);
			postResult(null);
		}
	}

	/**
	 * 停止定位，不再回调
	 */
	public void destroyLocationManager() {
		isLocating = false;
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		if (!isLocating) {
			return;
		}
		isLocating = false;
		mLocationManager.removeUpdates(this);
		// Geocoder 会访问网络，放在后台线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				String city = null;
				try {
					List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						city = address.getLocality();
						// 直辖市等地址可能只有省级名称
						if (TextUtils.isEmpty(city)) {
							city = address.getAdminArea();
						}
					}
				} catch (IOException e) {
					Log.w(TAG, "geocoder failed", e);
				}
				postResult(TextUtils.isEmpty(city) ? null
						: new LocationData(city));
			}
		}).start();
	}

	private void postResult(final LocationData data) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.showLocationResult(data);
				}
			}
		});
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
