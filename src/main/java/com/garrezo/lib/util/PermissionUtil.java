package com.garrezo.lib.util;

/**
 * Stand-in: opening the audio driver nodes to the app needs root (su), which does not exist here,
 * so this always reports that the permissions could not be set.
 */
public class PermissionUtil {

	public static boolean setDriverPermissions() {
		return false;
	}
}
