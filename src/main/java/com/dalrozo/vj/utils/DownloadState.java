/*
 * Holds one process-wide busy flag; it is volatile, so writes from download or timer threads are
 * seen by every thread.
 */
package com.dalrozo.vj.utils;

/**
 * 是否有 CPA 任务正在进行（下载或体验中）
 */
public class DownloadState {

	private static volatile boolean downloading = false;

	public static boolean isDownloading() {
		return downloading;
	}

	public static void setDownloading(boolean value) {
		downloading = value;
	}
}
