/*
 * Holds one response's status code and body. Success means a 2xx status with a non-empty body, so
 * an empty 200 reply counts as failure.
 */
package com.qumi.net;

// 一次网络请求的结果：状态码与正文
public class NetResult {
    private final int status;
    private final String body;

    public NetResult(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccess() {
        return status >= 200 && status < 300 && body != null && body.length() > 0;
    }
}
