/*
 * Runs a shared 60-second countdown on the main looper through static state, so any screen can
 * check isRunning or take over the ticks with resetCallback. start sets the counter to 60 and
 * posts the first tick at once. Each tick decrements the counter, reports it, and posts itself
 * again one second later while seconds remain.
 */
package cn.evtelix.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The SMS code's 60 s countdown, one for the whole app: it ticks each second on the main thread
 * with the seconds left, down to 0.
 */
public class TimeDownHelper {
    public interface TimeDownCallback {
        void onTick(int seconds);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static TimeDownCallback sCallback;
    private static int sSeconds;

    public static boolean isRunning() {
        return sSeconds > 0;
    }

    public static void start(TimeDownCallback callback) {
        sCallback = callback;
        sSeconds = 60;
        HANDLER.post(TimeDownHelper::tick);
    }

    /** The running countdown ticks to this callback from now on. */
    public static void resetCallback(TimeDownCallback callback) {
        sCallback = callback;
    }

    private static void tick() {
        // The first tick reports 59 right away; about 59 s later the last one reports 0, and no
        // further tick is posted.
        sSeconds--;
        if (sCallback != null) {
            sCallback.onTick(sSeconds);
        }
        if (sSeconds > 0) {
            HANDLER.postDelayed(TimeDownHelper::tick, 1000);
        }
    }
}
