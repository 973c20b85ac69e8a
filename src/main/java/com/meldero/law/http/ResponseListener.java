package com.meldero.law.http;

import com.android.volley.Response;

/**
 * 响应接口
 */
public interface ResponseListener<T> extends Response.ErrorListener,
		Response.Listener<T> {

}
