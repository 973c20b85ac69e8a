/*
 * Sends files and string fields as one multipart POST through a single Volley queue shared by
 * every instance, then blocks the calling thread until the reply arrives or 60 seconds pass.
 * Subclasses supply the files, the fields and a wrap step that turns the reply text into their
 * result type. getRespone picks the address, calls doRequest and wraps any non-null reply, so
 * callers get either a wrapped result or null.
 */
package com.meldero.law.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class UploadPicsCommonRequest<T> {

	final static private String debugHttpURL = "http://203.0.113.10:8077/picUpload/mobile/multiUpload";
	final static private String releaseHttpURL = "https://upload.example/picUpload/mobile/multiUpload";
	/**
	 * Serves two limits at once: the socket timeout in milliseconds (60 * 1000 = 60000) and the
	 * future's wait in seconds, so changing it moves both.
	 */
	final private int REQUEST_TIME_OUT = 60;
	private static final String TAG = UploadPicsCommonRequest.class
			.getSimpleName();

	RequestQueue mRequest;
	String mFilePartName;
	
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Log.i(TAG, " on response String" + response.toString());
		}
	};

	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null && error.networkResponse != null) {
				Log.i(TAG, " error " + new String(error.networkResponse.data));
			}
		}
	};
	

	/**
	 * Built lazily from the application context, not from the context passed in, and reused by all
	 * later instances.
	 */
	private static RequestQueue sSharedQueue;

	public UploadPicsCommonRequest(Context context) {
		mRequest = sharedQueue(context);
	}

	/**
	 * Synchronized so two threads that arrive first build only one queue; later calls return that
	 * queue whatever context they pass.
	 */
	private static synchronized RequestQueue sharedQueue(Context context) {
		if (sSharedQueue == null) {
			sSharedQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
		}
		return sSharedQueue;
	}

	/**
	 * 功能：上传图片等类型文件
	 * @return 返回Wrap的类型，或者null
	 */
	public T getRespone() {

		// The release/debug mode picks the address unless the law.server system property is set,
		// in which case its value plus the upload path wins.
		String url = HttpServerConfig.mode == HttpServerConfig.Mode.Release ? releaseHttpURL
				: debugHttpURL;
		if (System.getProperty("law.server") != null) {
			url = System.getProperty("law.server") + "/picUpload/mobile/multiUpload";
		}

		// A null here means interrupt, timeout or a Volley error, so getRespone returns null in
		// all those cases.
		String response = doRequest(url);
		if (response != null) {
			return wrap(response);
		}

		return null;
	}
	

	/**
	 * @param url 需要请求的字符串
	 * @return 返回通过volleyfuture request的字符串
	 */
	public String doRequest(String url){ 
		// The future serves as both success and error listener, so get either returns the body or
		// throws ExecutionException wrapping the Volley error.
		final RequestFuture<String> future = RequestFuture.newFuture();  
		
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest( 
				Method.POST,
				url,
				future, future) {
			// Both overrides defer to the subclass's abstract getFiles and getRequestParams.
			@Override
			public Map<String, File> getFileUploads() {
				return UploadPicsCommonRequest.this.getFiles();
			};

			@Override
			public Map<String, String> getStringUploads() {
				return UploadPicsCommonRequest.this.getRequestParams();
			};
		};
		
		// Zero retries, so a failed or timed-out upload is not sent again.
		multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequest.add(multiPartRequest);
		
		String response =null;
		try {
			// Waits up to 60 seconds; each catch below leaves response null.
			response = future.get(REQUEST_TIME_OUT, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the wait cleared, so code further up can still see
			// it.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return response;
	}

	public abstract T wrap(String jobj);

	public abstract Map<String, File> getFiles();

	public abstract Map<String, String> getRequestParams();

}
