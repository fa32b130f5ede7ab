/*
 * Every level ends in log, which joins its arguments, writes the result under one tag and, if a
 * handler is set, posts the same line to that handler.
 */
package cn.evtelix.gamesdk.base.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The SDK's log. d and i log only with DEBUG on, e always. Each line that is logged also goes to
 * the game's log handler, if it gave one, as message 111 with the line's text.
 */
public class Logger {
    private static final String TAG = "EvtelixSdk";
    public static final int MSG_LOG = 111;

    /**
     * Public and mutable, so d and i can be switched on at run time; e ignores this flag.
     */
    public static boolean DEBUG = false;
    private static Handler logHandler;

    public static void setLogHandler(Handler handler) {
        logHandler = handler;
    }

    public static void d(Object... messages) {
        if (DEBUG) {
            log(Log.DEBUG, messages);
        }
    }

    public static void i(Object... messages) {
        if (DEBUG) {
            log(Log.INFO, messages);
        }
    }

    public static void e(Object... messages) {
        log(Log.ERROR, messages);
    }

    private static void log(int priority, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            // Parts are appended with no separator, so callers include the spaces in their own
            // strings, and a null part appears as "null".
            text.append(message);
        }
        String line = text.toString();
        Log.println(priority, TAG, line);
        // Read once into a local so that a concurrent setLogHandler(null) cannot clear it between
        // the null check and the send.
        Handler handler = logHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MSG_LOG, line + "\n"));
        }
    }
}
