/*
 * Stand-in for the Unity engine's activity (an engine, not rebuilt): an activity whose content is
 * an empty view where the game would render; its lifecycle is the Activity's.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
