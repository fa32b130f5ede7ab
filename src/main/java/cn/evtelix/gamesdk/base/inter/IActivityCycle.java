/*
 * Lets a channel receive each of the game activity's lifecycle calls, together with that activity.
 * Only onCreate has an empty default, so an implementer must write every other method, even one
 * that does nothing.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel that follows the game activity's lifecycle.
 */
public interface IActivityCycle {
    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onReStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
