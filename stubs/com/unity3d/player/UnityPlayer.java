/*
 * Stand-in for the Unity engine's player (an engine, not rebuilt): a message to the game's
 * scripts is written to the log (tag "UnityPlayer") as "object.method(info)", where a run and a
 * test read it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String info) {
        Log.i(TAG, gameObject + "." + method + "(" + info + ")");
    }
}
