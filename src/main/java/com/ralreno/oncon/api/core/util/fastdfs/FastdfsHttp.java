/*
 * Uploads, downloads and deletes files on a file server by calling HTTP endpoints under address,
 * with NetworkPostCore as transport. Failures never escape as exceptions: upload returns null, and
 * download and delete return -1.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

import com.ralreno.oncon.api.core.util.network.NetworkPostCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 经 http 访问文件服务器：上传返回文件id，下载、删除成功返回 0
 */
public class FastdfsHttp extends Fastdfs {

	public static String address = "https://im.chat.example:9091/fastdfs";

	@Override
	public String uploadFile(String filePath) {
		try {
			// The whole file is read into memory and sent as the request body; the server's reply,
			// trimmed, is used as the file id.
			byte[] data = NetworkPostCore.read(new FileInputStream(filePath));
			return new NetworkPostCore().sendPost(address + "/upload?name="
					+ URLEncoder.encode(new File(filePath).getName(), "UTF-8"), data, false).trim();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int deleteFile(String fileId) {
		try {
			// The reply body is ignored, so any response that raises no exception counts as
			// success.
			new NetworkPostCore().sendPost(address + "/delete?file_id=" + URLEncoder.encode(fileId, "UTF-8"),
					new byte[0], false);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int downloadFile(String fileId, String savePath) {
		try {
			HttpURLConnection conn = NetworkPostCore.open(address + "/download?file_id="
					+ URLEncoder.encode(fileId, "UTF-8"));
			try {
				// Only status 200 counts as success; the body is then buffered in full before
				// anything is written.
				if (conn.getResponseCode() != 200) {
					return -1;
				}
				byte[] data = NetworkPostCore.read(conn.getInputStream());
				File file = new File(savePath);
				// Parent folders are created, so the save path may point into a directory that
				// does not exist yet.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				return 0;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return -1;
		}
	}
}
