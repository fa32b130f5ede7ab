/*
 * Passes fixed flags to the core TipsDialog and makes every tip non-cancelable, so back presses
 * and outside taps do not close it.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.content.Context;

/**
 * The aggregation SDK's tip: a title, an HTML content and one button.
 */
public class TipsDialog extends cn.evtelix.core.ui.dialog.TipsDialog {
    public TipsDialog(Context context) {
        super(context, true, false);
        setCancelable(false);
    }
}
