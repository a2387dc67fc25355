package com.cyvarel.loginpaysdk.utils;

import android.util.Log;

/**
 * Prefixes each message with the calling site. For example, "Foo.java(42) bar: msg". Nothing is
 * logged when sIsLogEnable is false.
 */
public class LogUtil {

    public static boolean sIsLogEnable = true;

    public static void d(String tag, String msg) {
        if (sIsLogEnable) {
            // Index 3 skips the stack-capture frames and this method's own frame, so it names the
            // direct caller. Calling through another wrapper would shift it one frame too far.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String fileName = stackTraceElement.getFileName();
            int line = stackTraceElement.getLineNumber();
            String method = stackTraceElement.getMethodName();
            String m = fileName + "(" + line + ") " + method;
            Log.d(tag, m + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sIsLogEnable) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String fileName = stackTraceElement.getFileName();
            int line = stackTraceElement.getLineNumber();
            String method = stackTraceElement.getMethodName();
            String m = fileName + "(" + line + ") " + method;
            Log.e(tag, m + ": " + msg);
        }
    }

    /**
     * Here index 3 is the caller of whoever calls this method, not the direct caller. It also
     * ignores sIsLogEnable.
     */
    public static String getStackTraceMsg() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileName = stackTraceElement.getFileName();
        int line = stackTraceElement.getLineNumber();
        String method = stackTraceElement.getMethodName();
        String m = fileName + "(" + line + ") " + method;
        return m;
    }

    public static void i(String tag, String msg) {
        if (sIsLogEnable) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String fileName = stackTraceElement.getFileName();
            int line = stackTraceElement.getLineNumber();
            String method = stackTraceElement.getMethodName();
            String m = fileName + "(" + line + ") " + method;
            Log.i(tag, m + ": " + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (sIsLogEnable) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String fileName = stackTraceElement.getFileName();
            int line = stackTraceElement.getLineNumber();
            String method = stackTraceElement.getMethodName();
            String m = fileName + "(" + line + ") " + method;
            Log.v(tag, m + ": " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sIsLogEnable) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String fileName = stackTraceElement.getFileName();
            int line = stackTraceElement.getLineNumber();
            String method = stackTraceElement.getMethodName();
            String m = fileName + "(" + line + ") " + method;
            Log.w(tag, m + ": " + msg);
        }
    }
}
