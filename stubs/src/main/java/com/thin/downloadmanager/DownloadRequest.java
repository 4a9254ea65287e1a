// Stand-in for the ThinDownloadManager library: one file to fetch, where to write it and whom to tell.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

	/** HIGH is the only level the app asks for, so requests simply run in the order added. */
	public enum Priority {
		HIGH
	}

	final Uri uri;
	Uri destination;
	DownloadStatusListener listener;
	int id;
	volatile boolean cancelled;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	/** A file path or file: Uri; missing folders are made. */
	public DownloadRequest setDestinationURI(Uri destination) {
		this.destination = destination;
		return this;
	}

	public DownloadRequest setPriority(Priority priority) {
		return this;
	}

	public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
		this.listener = listener;
		return this;
	}
}
