/*
 * Writes Android log lines tagged with the caller's simple class name and prefixed with its file,
 * line and method, read from a stack trace taken in printLog. Each public method must call
 * printLog directly, because another wrapper layer would report the wrong location. The
 * no-argument i and w log the word execute.
 */
package com.cyraro.weixiao30.utils.klog;

import android.util.Log;

/**
 * 日志工具：标签为调用处的类名，消息前加上调用的方法和行号。init(false) 之后不再输出。
 */
public class KLog {

    private static boolean IS_SHOW_LOG = true;

    public static void init(boolean isShowLog) {
        IS_SHOW_LOG = isShowLog;
    }

    public static void d(Object msg) {
        printLog(Log.DEBUG, msg);
    }

    public static void i() {
        printLog(Log.INFO, "execute");
    }

    public static void i(Object msg) {
        printLog(Log.INFO, msg);
    }

    public static void w() {
        printLog(Log.WARN, "execute");
    }

    public static void w(Object msg) {
        printLog(Log.WARN, msg);
    }

    public static void e(Object msg) {
        printLog(Log.ERROR, msg);
    }

    public static void a(Object msg) {
        printLog(Log.ASSERT, msg);
    }

    private static void printLog(int type, Object msg) {
        if (!IS_SHOW_LOG) {
            return;
        }
        // [0] printLog, [1] the KLog method, [2] its caller
        StackTraceElement element = new Throwable().getStackTrace()[2];
        String className = element.getClassName();
        // Nested classes keep their $ part: a.b.Outer$Inner gives Outer$Inner.
        String tag = className.substring(className.lastIndexOf('.') + 1);
        String head = "[ (" + element.getFileName() + ":" + element.getLineNumber() + ")#" + element.getMethodName() + " ] ";
        Log.println(type, tag, head + (msg == null ? "Log with null object" : msg.toString()));
    }
}
