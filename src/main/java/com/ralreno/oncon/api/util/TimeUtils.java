/*
 * Returns server send times, already in milliseconds, unchanged.
 */
package com.ralreno.oncon.api.util;

/**
 * 时间转换
 */
public class TimeUtils {

    /**
     * 服务器发送时间（毫秒时间戳）
     */
    public static long getStringByTime(long time) {
        return time;
    }
}
