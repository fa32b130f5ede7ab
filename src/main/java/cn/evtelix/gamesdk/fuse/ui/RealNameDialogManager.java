/*
 * Holds the last dialog in a static field and hands it back only while it is showing for the same
 * activity.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Activity;

/**
 * Keeps one real-name dialog: while it shows, every caller gets that one.
 */
public class RealNameDialogManager {
    private static RealNameDialog sDialog;

    public static RealNameDialog getRealNameDialog(Activity activity, int type, String userId) {
        // Otherwise a new one is built. A reused dialog keeps its first type and userId, ignoring
        // these arguments.
        if (sDialog == null || !sDialog.isShowing() || sDialog.getOwnerActivity() != activity) {
            sDialog = new RealNameDialog(activity, type, userId);
            sDialog.setOwnerActivity(activity);
        }
        return sDialog;
    }
}
