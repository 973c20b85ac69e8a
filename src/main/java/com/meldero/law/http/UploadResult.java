/*
 * Holds one upload's code, message and returned paths, which UploadPicsResponse fills in directly.
 */
package com.meldero.law.http;

import java.util.List;

public class UploadResult {
	List<String> pathList;
	String msg;
	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<String> getPathList() {
		return pathList;
	}

	int result;
	
	/**
	 * Gives the first path, or null when the list is null or empty.
	 */
	public String getFilePath(){
		return pathList != null && pathList.size() > 0 ? pathList.get(0) : null;
	}
}
