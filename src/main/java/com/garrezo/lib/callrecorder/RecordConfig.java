/*
 * Process-wide string settings held in a static map; getConfig returns the default only when the
 * key is absent, so a key stored with a null value yields null.
 */
package com.garrezo.lib.callrecorder;

import java.util.HashMap;
import java.util.Map;

public class RecordConfig {
	public static final String SAMPLE_RATE_IN_HZ = "sample_rate";

	private static final Map<String, String> sConfigs = new HashMap<String, String>();

	public static void setConfig(String configName, String configValue) {
		sConfigs.put(configName, configValue);
	}

	public static String getConfig(String configName, String defaultConfigValue) {
		return sConfigs.containsKey(configName) ? sConfigs.get(configName)
				: defaultConfigValue;
	}
}
