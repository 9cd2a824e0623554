/*
 * Upload callbacks: file size, bytes sent, the result, and failure with the file.
 */
package com.garmenia.fundation.upload;

public interface OnUploadListener {
	void initUpload(int fileSize);

	void onUploadProcess(int uploadSize);

	void onUploadDone(int responseCode, String message, String fileType);

	void onUploadCancer(Object oldFile);
}
