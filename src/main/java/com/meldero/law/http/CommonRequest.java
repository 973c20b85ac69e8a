package com.meldero.law.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Base of every blocking API request. Subclasses supply the params (with "sid" when needed) and
 * the parsing of the reply. getRespone() holds its thread until a reply arrives or the timeout
 * ends, so call it from a background thread.
 */
public abstract class CommonRequest<T extends JSONResponse> {

	private static final String TAG = CommonRequest.class.getSimpleName();
	private static final String CHARSET = "UTF-8";
	private final int REQUEST_TIME_OUT = 30;

	/**
	 * One queue for all requests. Replies are handed over on the network thread itself, not on the
	 * main looper, so a background get() never waits for the main thread.
	 */
	private static RequestQueue sRequestQueue;

	private HttpServerConfig.RequestType mRequestType;
	private int mMethod;
	protected String sessionId;

	public CommonRequest(Context context, HttpServerConfig.RequestType requestType) {
		this(context, requestType, Method.GET);
	}

	/**
	 * @param method Volley Request.Method: 0 GET, 1 POST, 2 PUT, 3 DELETE
	 */
	public CommonRequest(Context context, HttpServerConfig.RequestType requestType, int method) {
		mRequestType = requestType;
		mMethod = method;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 4,
					new ExecutorDelivery(new Executor() {
						@Override
						public void execute(Runnable command) {
							command.run();
						}
					}));
			sRequestQueue.start();
		}
		return sRequestQueue;
	}

	/**
	 * @return the wrapped reply, or null if the request failed, timed out, was interrupted or the
	 *         reply could not be parsed
	 */
	public T getRespone() {
		Map<String, String> requestParams = getRequestParams();
		// Null values are dropped: Volley cannot encode them.
		final Map<String, String> params = new HashMap<String, String>();
		if (requestParams != null) {
			for (Map.Entry<String, String> entry : requestParams.entrySet()) {
				if (entry.getValue() != null) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
		}

		// %1$s and %2$s in the path are filled from the "uid" and "paramId" params.
		String url = String.format(HttpServerConfig.getHttpURL(mRequestType), params.get("uid"),
				params.get("paramId"));
		if (mMethod == Method.GET || mMethod == Method.DELETE) {
			url = appendQuery(url, params);
		}

		RequestFuture<String> future = RequestFuture.newFuture();
		StringRequest request = new StringRequest(mMethod, url, future, future) {

			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					parsed = new String(response.data, CHARSET);
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// 30 s per attempt and no retry, so a POST is never sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT * 1000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setShouldCache(false);
		getRequestQueue().add(request);

		String response = null;
		try {
			response = future.get(REQUEST_TIME_OUT, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		if (response == null) {
			return null;
		}
		try {
			return wrap(response);
		} catch (RuntimeException e) {
			Log.e(TAG, "can not parse " + response, e);
		}
		return null;
	}

	private static String appendQuery(String url, Map<String, String> params) {
		if (params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.contains("?") ? '&' : '?');
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET)).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public abstract T wrap(String jobj);

	public abstract Map<String, String> getRequestParams();

}
