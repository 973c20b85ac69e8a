/*
 * Contract for a request that carries named text values and named files, read back as two separate
 * maps.
 */
package com.meldero.law.http;

import java.io.File;
import java.util.Map;

/**
 * HTTP multipart request
 * 
 */
public interface MultiPartRequest {

	void addStringUpload(String key, String value);

	void addFileUpload(String key, File file);

	Map<String, String> getStringUploads();

	Map<String, File> getFileUploads();
}
