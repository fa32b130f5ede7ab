/*
 * Builds a TipsDialog with no title but with both buttons. Its confirm button gets the caller's
 * listener in place of the default dismiss, and the caller shows the dialog.
 */
package cn.evtelix.core.ui.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The account channel's dialogs.
 */
public class DialogHelper {
    /** A question with a cancel button and a confirm button that runs the listener. */
    public static TipsDialog newTipsDialog(Activity activity, String content, String confirmText, View.OnClickListener listener) {
        TipsDialog dialog = new TipsDialog(activity, false, true);
        dialog.setContentText(content);
        dialog.setRightText(confirmText);
        dialog.setRightListener(listener);
        return dialog;
    }
}
