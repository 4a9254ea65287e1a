// Stand-in for the ThinDownloadManager library: downloads each added request over HTTP on worker threads and reports to its listener on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

	/** Ids start at 1: the app keeps 0 to mean that no download is running. */
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final ThreadPoolExecutor executor;
	private final Set<DownloadRequest> pending = new HashSet<DownloadRequest>();

	/** At most threadPoolSize downloads run at once; the others wait their turn. */
	public ThinDownloadManager(int threadPoolSize) {
		executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "download");
						thread.setDaemon(true);
						return thread;
					}
				});
		// Idle workers end, so a screen that made a manager leaves no thread behind.
		executor.allowCoreThreadTimeOut(true);
	}

	/** Queues the request and returns its id, which every callback for it carries. */
	public int add(final DownloadRequest request) {
		request.id = NEXT_ID.getAndIncrement();
		synchronized (pending) {
			pending.add(request);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					download(request);
				} finally {
					synchronized (pending) {
						pending.remove(request);
					}
				}
			}
		});
		return request.id;
	}

	/** Stops every download not yet finished; a cancelled one reports nothing more. */
	public void cancelAll() {
		synchronized (pending) {
			for (DownloadRequest request : pending) {
				request.cancelled = true;
			}
			pending.clear();
		}
	}

	private void download(final DownloadRequest request) {
		if (request.cancelled) {
			return;
		}
		File file = new File(request.destination.getPath());
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection connection = new URL(request.uri.toString()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection instanceof HttpURLConnection) {
				HttpURLConnection http = (HttpURLConnection) connection;
				int status = http.getResponseCode();
				if (status < 200 || status > 299) {
					http.disconnect();
					failed(request, status, "HTTP " + status + " " + http.getResponseMessage());
					return;
				}
			}
			final long total = connection.getContentLength();
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int shown = -1;
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (request.cancelled) {
					out.close();
					file.delete();
					return;
				}
				out.write(buffer, 0, read);
				done += read;
				final int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != shown) {
					shown = percent;
					onMain(request, new Runnable() {
						@Override
						public void run() {
							request.listener.onProgress(request.id, total, percent);
						}
					});
				}
			}
			out.close();
			out = null;
			onMain(request, new Runnable() {
				@Override
				public void run() {
					request.listener.onDownloadComplete(request.id);
				}
			});
		} catch (IOException e) {
			close(out);
			out = null;
			file.delete();
			failed(request, -1, String.valueOf(e.getMessage()));
		} finally {
			close(in);
			close(out);
		}
	}

	private static void failed(final DownloadRequest request, final int code, final String message) {
		onMain(request, new Runnable() {
			@Override
			public void run() {
				request.listener.onDownloadFailed(request.id, code, message);
			}
		});
	}

	/** Runs a callback on the main thread, unless the request has no listener or was cancelled. */
	private static void onMain(final DownloadRequest request, final Runnable callback) {
		if (request.listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!request.cancelled) {
					callback.run();
				}
			}
		});
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignore) {
			}
		}
	}
}
