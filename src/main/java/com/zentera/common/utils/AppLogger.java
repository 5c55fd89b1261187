/*
 * Writes messages to Android's Log at debug, info, warn and error levels, mostly under an
 * automatic tag naming the calling class, method and line. The automatic-tag methods drop null or
 * empty messages and check the shared enabled flag. They then build the tag from the caller's
 * stack frame through callerElement and formatTag, and the single-argument forms split long text
 * into CHUNK_SIZE pieces. The log overloads and callbackInfo write straight through with neither
 * check.
 */
package com.zentera.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * log工具类
 *
 */
public class AppLogger {


    /**
     * When non-empty it is joined to every automatic tag with a colon; null or empty leaves the
     * tag bare.
     */
    public static String prefix = "SampleApp_";//log前缀
    /**
     * Checked by the automatic-tag methods and by info(tag, msg) and error(tag, msg), but not by
     * log or callbackInfo.
     */
    public static boolean enabled = true;
    private static final boolean DEBUG_ENABLED = true;
    private static final String CALLBACK_TAG = "callback";  //日志的tag
    /**
     * Shared by the four chunking methods, so changing it changes all of them.
     */
    private static int CHUNK_SIZE = 3000; //分段打印时每段的长度

    private static String formatTag(StackTraceElement ste) {
        //设置显示的tag内容为类名.函数（:行数）
        String className = ste.getClassName();
        // lastIndexOf gives -1 when there is no dot, so +1 keeps the whole name; nested classes
        // keep their $ part, e.g. Outer$Inner.
        className = className.substring(className.lastIndexOf(".") + 1);
        String tag = String.format(Locale.getDefault(), "%s.%s(L:%d)", className, ste.getMethodName(), ste.getLineNumber());

        //是否添加日志前缀
        if (!TextUtils.isEmpty(prefix)) {
            tag = prefix + ":" + tag;
        }
        return tag;
    }

    public static void debug(String logMsg) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }
        if (enabled) {
            // callerElement must be called directly from here so that its fixed frame index lands
            // on the code that called debug.
            String tag = formatTag(callerElement());
            //如果日志太长，则分段打印log
            for (int i = 0; i <= logMsg.length() / CHUNK_SIZE; i++) {
                // Example: a 7000-character message gives 7000 / 3000 = 2, so i runs 0..2 and
                // prints [0,3000), [3000,6000) and [6000,7000), the last end clamped by max.
                int max = CHUNK_SIZE * (i + 1);
                if (max > logMsg.length()) {
                    max = logMsg.length();
                }
                Log.d(tag, logMsg.substring(CHUNK_SIZE * i, max));
            }
        }
    }

    public static void debug(String logMsg, Throwable throwable) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (enabled) {
            String tag = formatTag(callerElement());
            // Unlike debug(String) the message is not chunked; Log gets it whole along with the
            // throwable.
            Log.d(tag, logMsg, throwable);
        }
    }

    //返回调用日志方法的代码所在的栈帧
    private static StackTraceElement callerElement() {
        // The fixed index assumes exactly one public logging method between user code and this
        // call; a wrapper around AppLogger adds a frame, and the tag then names the wrapper.
        int index = 4;
        return Thread.currentThread().getStackTrace()[index];
    }

    public static void info(String logMsg) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (enabled  ) {
            String tag = formatTag(callerElement());
            for (int i = 0; i <= logMsg.length() / CHUNK_SIZE; i++) {
                int max = CHUNK_SIZE * (i + 1);
                if (max > logMsg.length()) {
                    max = logMsg.length();
                }
                Log.i(tag, logMsg.substring(CHUNK_SIZE * i, max));
            }
        }
    }


    public static void warn(String logMsg) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (enabled   ) {
            String tag = formatTag(callerElement());
            for (int i = 0; i <= logMsg.length() / CHUNK_SIZE; i++) {
                int max = CHUNK_SIZE * (i + 1);
                if (max > logMsg.length()) {
                    max = logMsg.length();
                }
                Log.w(tag, logMsg.substring(CHUNK_SIZE * i, max));
            }
        }
    }


    public static void info(String logMsg, Throwable throwable) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (enabled  ) {
            String tag = formatTag(callerElement());
            Log.i(tag, logMsg, throwable);
        }
    }

    public static void info(String tag, String logMsg) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (!enabled  ) {
            return;
        }
        // The caller's tag is used as given, with no prefix and no chunking.
        Log.i(tag, logMsg);
    }


    public static void error(String logMsg) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (enabled) {
            String tag = formatTag(callerElement());
            //分段打印日志
            for (int i = 0; i <= logMsg.length() / CHUNK_SIZE; i++) {
                int max = CHUNK_SIZE * (i + 1);
                if (max > logMsg.length()) {
                    max = logMsg.length();
                }
                Log.e(tag, logMsg.substring(CHUNK_SIZE * i, max));
            }

        }
    }

    public static void error(String logMsg, Throwable throwable) {

        if(logMsg == null || "".equals(logMsg)   ){
            return;
        }

        if (enabled  ) {
            String tag = formatTag(callerElement());
            Log.e(tag, logMsg, throwable);
        }
    }

    public static void error(String tag, String logMsg) {

        if (!enabled ) {
            return;
        }

        // Only the enabled flag is checked; the message goes to Log.e unchunked.
        Log.e(tag, logMsg);
    }


    public static void log(String tag, int logLevel, String logMsg, Throwable throwable) {
        // Levels are android.util.Log constants; any other value, such as Log.ASSERT, falls to
        // default and logs nothing.
        switch (logLevel) {
            case Log.DEBUG:
                if (throwable == null) {
                    Log.d(tag, logMsg);
                } else {
                    Log.d(tag, logMsg, throwable);
                }
                break;
            case Log.INFO:
                if (throwable == null) {
                    Log.i(tag, logMsg);
                } else {
                    Log.i(tag, logMsg, throwable);
                }
                break;
            case Log.VERBOSE:
                if (throwable == null) {
                    Log.v(tag, logMsg);
                } else {
                    Log.v(tag, logMsg, throwable);
                }
                break;
            case Log.WARN:
                if (throwable == null) {
                    Log.w(tag, logMsg);
                } else {
                    Log.w(tag, logMsg, throwable);
                }
                break;
            case Log.ERROR:
                if (throwable == null) {
                    Log.e(tag, logMsg);
                } else {
                    Log.e(tag, logMsg, throwable);
                }
                break;
            default:
                break;
        }
    }

    public static void log(String tag, int logLevel, String logMsg) {
        log(tag, logLevel, logMsg, null);
    }


    public static void callbackInfo(String callbackName, String logMsg) {
        // The two strings are joined with no separator, so "onLoad" and "done" log as
        // "onLoaddone".
        AppLogger.log(AppLogger.CALLBACK_TAG, Log.INFO, callbackName+logMsg, null);
    }


    public static void callbackInfo(String logMsg) {
        AppLogger.log(AppLogger.CALLBACK_TAG, Log.INFO, logMsg, null);
    }

}
