/*
 * Wraps a server reply string as a JSON object and offers typed accessors for top-level fields and
 * for fields inside the nested "data" object. Subclasses call the string constructor first, then
 * check isSuccess before reading data, since success means "code" equals 200. Every strict getter
 * prints the JSON error and then throws a RuntimeException naming the key, so a missing or
 * mistyped field aborts the caller rather than giving a default. The opt accessors only soften the
 * lookup of the key itself; a missing "data" object still throws.
 */
package com.meldero.law.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponse {

	/**
	 * Parsed reply; stays null when built with the empty constructor or when the string could not
	 * be parsed.
	 */
	private JSONObject mJobj;

	public JSONResponse() {
	}
	
	public JSONResponse(String response) {
		try {
			// A parse error is printed and swallowed here, so the field stays unset.
			mJobj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSONObject() {
		return mJobj;
	}

	/**
	 * Returns the raw "code" value and throws if it is absent or not an integer.
	 */
	public int getResult() {
		try {
			return mJobj.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException("code not found in response");
	}

	/**
	 * Unlike the other getters, a missing or non-string "message" yields an empty string and
	 * nothing is printed.
	 */
	public String getMessage() {
		try {
			return mJobj.getString("message");
		} catch (JSONException e) {
		}
		return "";
	}

	/**
	 * Only code 200 counts as success; 201 or 500 return false, while a reply without "code"
	 * throws.
	 */
	public boolean isSuccess() {
		try {
			return mJobj.getInt("code") == 200;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException("code not found in response");
	}

	public String getStringFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	/**
	 * optString gives an empty string when the key is absent inside data.
	 */
	public String optStringFromData(String key) {
		try {
			return mJobj.getJSONObject("data").optString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public int getIntFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	/**
	 * optInt gives 0 when the key is absent or not a number inside data.
	 */
	public int optIntFromData(String key) {
		try {
			return mJobj.getJSONObject("data").optInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public double getDoubleFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public long getLongFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public boolean getBooleanFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}
	
	public JSONObject getJSONObjectFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in data jsonobject");
	}
	
	public JSONArray getJSONArrayFromData(String key) {
		try {
			return mJobj.getJSONObject("data").getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in data jsonobject");
	}

	/**
	 * The top-level accessors read from the root object rather than from "data", with the same
	 * throw-on-failure rule.
	 */
	public String getString(String key) {
		try {
			return mJobj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public int getInt(String key) {
		try {
			return mJobj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public long getLong(String key) {
		try {
			return mJobj.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public JSONArray getArray(String key) {
		try {
			return mJobj.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}

	public JSONObject getJSONObject(String key) {
		try {
			return mJobj.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}
	
	public boolean getBoolean(String key) {
		try {
			return mJobj.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		throw new RuntimeException(key + " not found in response");
	}
	
}
