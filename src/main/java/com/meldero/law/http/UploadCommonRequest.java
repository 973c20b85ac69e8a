/*
 * Performs a blocking multipart POST upload through one Volley queue shared by every instance and
 * turns the server's text reply into a type chosen by the subclass. Subclasses supply the file
 * parts in getFiles, the text fields in getRequestParams, and parse the body in wrap. getRespone
 * picks the target URL, doRequest builds a request that pulls those maps when it is sent, and then
 * waits on a RequestFuture. The calling thread blocks for up to REQUEST_TIME_OUT seconds.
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

public abstract class UploadCommonRequest<T> {

	private static final String TAG = UploadCommonRequest.class.getSimpleName();
	private static final String releaseHttpURL = "https://upload.example/picUpload/mobile/upload";
	private static final String debugHttpURL = "http://203.0.113.146:8077/picUpload/mobile/upload";
	String mFilePartName;
	Response.ErrorListener mErrorListener;
	/**
	 * Timeout in seconds. doRequest uses it both as the socket timeout (60 * 1000 = 60000 ms) and
	 * as the wait on the future.
	 */
	private final int REQUEST_TIME_OUT = 60;
	RequestQueue mRequest;
	/**
	 * Created lazily by getSharedQueue and reused by all instances, so uploads share one set of
	 * network threads.
	 */
	private static RequestQueue sRequestQueue;
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Log.i(TAG, " on response String" + response.toString());
		}

	};
	{
		mErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if ((error != null) && (error.networkResponse != null)) {
					Log.i(TAG, " error " + new String(error.networkResponse.data));
				}
			}
		};
	}

	public UploadCommonRequest(Context context) {
		mRequest = getSharedQueue(context);
	}

	/**
	 * Synchronized so that constructors racing on first use still create a single queue. It is
	 * built from the application context, so the static queue holds no reference to an activity.
	 */
	private static synchronized RequestQueue getSharedQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
		}
		return sRequestQueue;
	}

	//return null if upload error
	public T getRespone() {
		// The law.server system property, when set, replaces the mode-based URL; the upload path
		// is appended to it, so the property holds only scheme, host and port.
		String upLoadHttpURL = HttpServerConfig.mode == HttpServerConfig.Mode.Release ? releaseHttpURL : debugHttpURL;
		if (System.getProperty("law.server") != null) {
			upLoadHttpURL = System.getProperty("law.server") + "/picUpload/mobile/upload";
		}
		// A null from doRequest covers timeout, interruption and request failure alike; wrap is
		// only called with a real body.
		String respone = doRequest(upLoadHttpURL);
		if (respone != null) {
			return wrap(respone);
		} else {
			return null;
		}
	}

	public String doRequest(String URL) {
		RequestFuture<String> requestFuture = RequestFuture.newFuture();
		// The future is both success and error listener, so either outcome completes it. The
		// anonymous subclass defers to the abstract methods, so the maps are read when the request
		// body is built.
		MultiPartStringRequest multiPartStringRequest = new MultiPartStringRequest(Method.POST, URL, requestFuture, requestFuture) {

			@Override
			public Map<String, File> getFileUploads() {
				return UploadCommonRequest.this.getFiles();
			}

			@Override
			public Map<String, String> getStringUploads() {
				return UploadCommonRequest.this.getRequestParams();
			}
		};
		// Zero retries means the upload is sent at most once, so a slow server cannot receive the
		// same files twice.
		multiPartStringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT * 1000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequest.add(multiPartStringRequest);

		try {
			String response = requestFuture.get(REQUEST_TIME_OUT, TimeUnit.SECONDS);
			return response;
		} catch (InterruptedException e) {
			// Restores the interrupt flag that get() cleared, so code up the stack can still see
			// the interruption.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return null;
	}

	public abstract Map<String, File> getFiles();

	public abstract Map<String, String> getRequestParams();

	public abstract T wrap(String responeString);

}
