package com.ralreno.oncon.api.util;

/**
 * IM 模块日志，只输出优先级不低于 LOG_LEVEL 的日志（2 VERBOSE，3 DEBUG，4 INFO，5 WARN，6 ERROR）
 */
public class Log {

    /**
     * Public and static, so changing it at runtime affects every later call; at the default INFO
     * level, v and d print nothing.
     */
    public static int LOG_LEVEL = android.util.Log.INFO;

    public static void v(String tag, String msg) {
        print(android.util.Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(android.util.Log.ERROR, tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    private static void print(int priority, String tag, String msg) {
        // Example: w has priority 5, which passes against INFO's 4. String.valueOf turns a null
        // message into "null".
        if (priority >= LOG_LEVEL) {
            android.util.Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
