/*
 * Ties the floating window to one game activity through a shared instance created on first use.
 * The activity passed to the first getInstance call is kept until destroy clears the instance.
 * Later calls return the same object and ignore their argument.
 */
package cn.evtelix.core.impl.floating;

import android.app.Activity;
import android.content.Intent;

/**
 * The floating ball of a logged-in user over the game, and the user center that a tap on it
 * opens.
 */
public class FloatingCenterManager {
    private static FloatingCenterManager sInstance;
    private final Activity mActivity;

    private FloatingCenterManager(Activity activity) {
        mActivity = activity;
    }

    public static synchronized FloatingCenterManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new FloatingCenterManager(activity);
        }
        return sInstance;
    }

    /** Shows the ball, if the overlay permission is granted. */
    public void show() {
        FloatingWindows windows = FloatingWindows.getInstance();
        // The tap listener is set again on every show, so the ball always opens the center from
        // the activity this instance holds.
        windows.setOnClickListener(v -> openCenter());
        windows.showFloatingWindow(mActivity);
    }

    public void openCenter() {
        mActivity.startActivity(new Intent(mActivity, CenterActivity.class));
    }

    /** Takes the ball away. */
    public void detach() {
        FloatingWindows.getInstance().close();
    }

    /** Takes the ball away and forgets the game activity. */
    public void destroy() {
        detach();
        synchronized (FloatingCenterManager.class) {
            sInstance = null;
        }
    }
}
