/*
 * Maps a network type to a Fastdfs implementation: HTTP yields FastdfsHttp, and any other case
 * yields null.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

import android.content.Context;

public class FastdfsFactory {
	public static enum NetworkType {
		HTTP
	}

	public static Fastdfs create(Context context, NetworkType type) {
		Fastdfs proxy = null;
		switch (type) {

		case HTTP:
			proxy = new FastdfsHttp();
			break;

		default:
			break;
		}

		return proxy;
	}
}
