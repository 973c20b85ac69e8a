/*
 * Stand-in for the UMeng SDK (com.umeng.update.UpdateResponse): the newer version that
 * UmengUpdateAgent found, as the real SDK's public fields hold it. The listener gets null when
 * there is none, as in the real SDK.
 */
package com.umeng.update;

public class UpdateResponse {

	/** The newer version (the backend's latestVersion). */
	public String version;
	/** What is new (the backend's message). */
	public String updateLog;
}
