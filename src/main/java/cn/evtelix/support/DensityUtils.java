/*
 * Gives the full display size in pixels as text.
 */
package cn.evtelix.support;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtils {
    /** The whole screen, bars included, as "width x height" in pixels, e.g. "1080x2400". */
    public static String getResolutionByFullScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics, unlike getMetrics, counts the system bars, so the height is the whole
        // panel's height.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
