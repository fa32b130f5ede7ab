/*
 * Stand-in for the NotchFit library (no registry serves it as a jar): the notch is the window's
 * display cutout, read once the window is attached (Android 9 and later report it; earlier
 * versions report none). The bounding rect of the cutout gives its width and height.
 */
package com.wcl.notchfit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public final class NotchFit {
    private NotchFit() {
    }

    public static void fit(Activity activity, NotchScreenType screenType, OnNotchCallBack callBack) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            int width = 0;
            int height = 0;
            WindowInsets insets = decor.getRootWindowInsets();
            // Only Android 9's cutout API is read; NotchFit also asks vendor notch APIs, which
            // report notches on Android 8 phones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null && insets.getDisplayCutout() != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                for (Rect rect : cutout.getBoundingRects()) {
                    width = Math.max(width, rect.width());
                    height = Math.max(height, rect.height());
                }
            }
            callBack.onNotchReady(new NotchProperty(width, height));
        });
    }
}
