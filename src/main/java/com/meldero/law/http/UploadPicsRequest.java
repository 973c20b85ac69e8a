package com.meldero.law.http;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片，每个文件一个 part，名为 file0、file1 …，按列表顺序
 */
public class UploadPicsRequest extends UploadPicsCommonRequest<UploadPicsResponse> {

	private List<File> fileList;

	public UploadPicsRequest(Context context) {
		super(context);
	}

	public void setFileList(List<File> fileList) {
		this.fileList = fileList;
	}

	@Override
	public UploadPicsResponse wrap(String jobj) {
		return new UploadPicsResponse(jobj);
	}

	@Override
	public Map<String, File> getFiles() {
		Map<String, File> files = new LinkedHashMap<String, File>();
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++) {
				files.put("file" + i, fileList.get(i));
			}
		}
		return files;
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
