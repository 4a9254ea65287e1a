// Stand-in for the ThinDownloadManager library: what a download reports, on the main thread, to the object that asked for it.
package com.thin.downloadmanager;

public interface DownloadStatusListener {

	/** The whole file is at the destination. */
	void onDownloadComplete(int id);

	/**
	 * The download stopped and the partial file was removed. errorCode is the HTTP status of an
	 * answer that was not a success, or -1 when the transfer itself failed.
	 */
	void onDownloadFailed(int id, int errorCode, String errorMessage);

	/** progress is the percentage done, 0 when the server gave no length. */
	void onProgress(int id, long totalBytes, int progress);
}
