/*
 * Keeps a process-wide list of download listeners, and lets the download code in this package pass
 * each event on to all of them.
 */
package com.dalrozo.vj.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载进度的监听者列表
 */
public class DownloadCallbacks {

	public interface DownloadListener {
		void onDownloadStart(String url);

		void onDownloadProgress(float loaded, float total, String url);

		void onDownloadFinish(String url);
	}

	private static final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	public static synchronized void register(DownloadListener listener) {
		// Registering the same listener twice keeps a single entry.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregister(DownloadListener listener) {
		listeners.remove(listener);
	}

	private static synchronized List<DownloadListener> all() {
		// Returns a copy, so the notify loops run outside the lock and a listener may unregister
		// itself during a callback without breaking the iteration.
		return new ArrayList<DownloadListener>(listeners);
	}

	/**
	 * Listeners run on the caller's thread, which for downloads is the background thread, so a
	 * listener must post any UI work itself.
	 */
	static void notifyStart(String url) {
		for (DownloadListener l : all()) {
			l.onDownloadStart(url);
		}
	}

	static void notifyProgress(float loaded, float total, String url) {
		for (DownloadListener l : all()) {
			l.onDownloadProgress(loaded, total, url);
		}
	}

	static void notifyFinish(String url) {
		for (DownloadListener l : all()) {
			l.onDownloadFinish(url);
		}
	}
}
