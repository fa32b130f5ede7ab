/*
 * Shows text as a short Android toast; because of the post, even a caller on the main thread sees
 * it only after the current message.
 */
package cn.evtelix.support.jarvis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A short toast, shown on the main thread whichever thread asks.
 */
public class Toast {
    public static void toastInfo(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() ->
                android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show());
    }
}
