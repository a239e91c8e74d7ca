/*
 * Provides blocking HTTP helpers, so callers must run them off the main thread. sendRequest
 * fetches a text body by GET and returns null for any failure. fetchToCache downloads a URL once
 * into a qumi folder and returns the file, or null on error. Both read their streams through
 * readAll, which buffers the whole body in memory.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /** GET urlPrefix+params，返回正文；出错或非2xx时返回null */
    public static String sendRequest(String urlPrefix, String params) {
        HttpURLConnection conn = null;
        try {
            // The parameters are appended directly to the prefix, so they must already be
            // URL-encoded and the prefix must end with ? or &.
            conn = (HttpURLConnection) new URL(urlPrefix + params).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            // Any status outside 200–299, for example 304 or 404, returns null just as a network
            // error does.
            if (code < 200 || code >= 300) {
                return null;
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block runs on every path, including both early returns.
            if (conn != null)
                conn.disconnect();
        }
    }

    public static String get(String urlPrefix, String params) {
        return sendRequest(urlPrefix, params);
    }

    /** 把图片下载到 <外部存储或filesDir>/qumi/<文件名>，已有则不再下载 */
    static File fetchToCache(Context context, String url) {
        try {
            // The cache name is the last piece after splitting on slash, so a URL ending in
            // /img/a.png?v=1 is stored as qumi/a.png?v=1, and different URLs with the same last
            // piece share one file.
            String[] strs = url.split("/");
            String root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getFilesDir().getPath();
            File file = new File(root + "/qumi/" + strs[strs.length - 1]);
            // An existing file is returned as is, without checking its size or age.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                InputStream is = new URL(url).openStream();
                byte[] data;
                try {
                    data = readAll(is);
                } finally {
                    is.close();
                }
                // The whole body is read before the output file is created, so a failed download
                // never leaves a file behind.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(data);
                    fos.close();
                } catch (java.io.IOException e) {
                    // On a write error the stream is closed and the partial file deleted, so the
                    // next call downloads again; the rethrown exception reaches the outer catch
                    // and null is returned.
                    try {
                        fos.close();
                    } catch (java.io.IOException ignored) {
                    }
                    file.delete();
                    throw e;
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // The stream is closed here once the end is reached; if read throws, closing is left to
        // the caller.
        is.close();
        return out.toByteArray();
    }
}
