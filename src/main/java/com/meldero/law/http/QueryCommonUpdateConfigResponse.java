/*
 * Fills an update configuration from a successful reply. The stated flag, latest version number
 * and url all come from data.
 */
package com.meldero.law.http;

import com.meldero.law.http.bean.UpdateConfigEntity;

public class QueryCommonUpdateConfigResponse extends JSONResponse{

	UpdateConfigEntity updateConfig = new UpdateConfigEntity();
	
	public UpdateConfigEntity getUpdateConfig()
	{
		return this.updateConfig;
	}
	
	public QueryCommonUpdateConfigResponse(String jobj) {
		super(jobj);
		if (isSuccess())
		{
			updateConfig.setStated(getBooleanFromData("is_stated"));
			updateConfig.setLatestVersion(getIntFromData("latestVersion"));
			updateConfig.setUrl(getStringFromData("url"));
			// message is read from the top level of the reply rather than from data.
			updateConfig.setMessage(getString("message"));
		}
	}
}
