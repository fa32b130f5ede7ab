/*
 * Shows one draggable icon as a system overlay window once overlay permission is granted, and
 * turns a short tap on it into a call to the registered click listener. showFloatingWindow builds
 * the view and its layout params, adds them through the WindowManager, and attaches a touch
 * listener that moves the window on each drag by changing params and calling updateViewLayout.
 * windowManager, floatingView and params are shared by that listener and by close(). A non-null
 * floatingView marks the icon as shown, and close() clears it so a later showFloatingWindow adds
 * the window again.
 */
package cn.evtelix.core.impl.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evtelix.support.ResUtils;

import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;

public class FloatingWindows {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static volatile FloatingWindows floatingWindows;

    private WindowManager windowManager;
    /**
     * Assigned only inside the permission callback, just before the view is added; close() sets it
     * back to null after removal.
     */
    private View floatingView;
    private WindowManager.LayoutParams params;
    private View.OnClickListener clickListener;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FloatingWindows getInstance() {
        if (floatingWindows == null) {
            floatingWindows = new FloatingWindows();
        }
        return floatingWindows;
    }

    /**
     * Builds a wrap-content FrameLayout holding a 36dp square ImageView, whose background drawable
     * is looked up by name through ResUtils.
     */
    private View createView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                dip2Px(context, 36),
                dip2Px(context, 36)));
        int iconResId = ResUtils.getResId(context, "hl_icon_hover", "drawable");
        view.setBackgroundResource(iconResId);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        frameLayout.addView(view);
        return frameLayout;
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast truncates, which rounds
     * to the nearest pixel; for example 36dp at density 2.75 gives 99.0 + 0.5 = 99.5, cast to 99.
     */
    private int dip2Px(Context context, float dp) {
        // 获取设备的屏幕密度
        float scale = context.getResources().getDisplayMetrics().density;
        // 将dp转换为px
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Does nothing while an icon is already shown; otherwise asks XXPermissions for the overlay
     * permission and builds the window only in the callback, and only when every requested
     * permission was granted.
     */
    public void showFloatingWindow(Context context) {
        if (floatingView != null) {
            return;
        }
        XXPermissions.with(context)
                .permission("android.permission.SYSTEM_ALERT_WINDOW")
                .interceptor(new OnPermissionInterceptor() {
                })
                .request((permissions, all) -> {
                    if (all) {
                        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        floatingView = createView(context);
                        // Uses TYPE_APPLICATION_OVERLAY on Android O and later and TYPE_PHONE
                        // before that; FLAG_NOT_FOCUSABLE keeps key input going to the window
                        // underneath.
                        params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        // With START|TOP gravity, x and y are pixel offsets from the top-left
                        // corner, so the icon first appears at the left edge, 100px down.
                        params.gravity = Gravity.START | Gravity.TOP;
                        params.x = 0;
                        params.y = 100;

                        windowManager.addView(floatingView, params);
                        // The anonymous listener keeps the window position and raw touch point
                        // from ACTION_DOWN, so each move is measured from the start of the gesture
                        // rather than from the previous event.
                        floatingView.setOnTouchListener(new View.OnTouchListener() {
                            private int initialX;
                            private int initialY;
                            private float initialTouchX;
                            private float initialTouchY;

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // Snapshot of where the window was when the finger went
                                        // down, which is the base that every move adds its offset
                                        // to.
                                        initialX = params.x;
                                        initialY = params.y;
                                        initialTouchX = event.getRawX();
                                        initialTouchY = event.getRawY();
                                        return true;
                                    case MotionEvent.ACTION_MOVE:
                                        // New position is start position plus finger travel in raw
                                        // screen pixels; for example, with the window at x=0, a
                                        // press at rawX 50 and a move to rawX 130 give x = 0 + 80
                                        // = 80.
                                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                                        // Writes the changed params back; without this call the
                                        // window would not move on screen.
                                        windowManager.updateViewLayout(floatingView, params);
                                        return true;
                                    case MotionEvent.ACTION_UP:
                                        // A touch that hardly moved is a tap.
                                        if (Math.abs(event.getRawX() - initialTouchX) < 10
                                                && Math.abs(event.getRawY() - initialTouchY) < 10 && clickListener != null) {
                                            // The travel is measured from the down point, so a
                                            // drag that ends back within 10px of where it started
                                            // on both axes also counts as a tap; the listener
                                            // receives the FrameLayout container.
                                            clickListener.onClick(view);
                                        }
                                        return true;
                                }
                                // Actions other than down, move and up are not consumed.
                                return false;
                            }
                        });
                    }
                });
    }

    /**
     * The listener is read at every touch-up, so it can be set before or after the icon is shown
     * and replaced at any time.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Removes the window only if one was added; windowManager and params are kept and are replaced
     * on the next successful show.
     */
    public void close() {
        if (windowManager != null && floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }
}
