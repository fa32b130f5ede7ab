/*
 * attachBaseContext has an empty default, so only initApplication must be written; both methods
 * receive the game's Application.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Application;
import android.content.Context;

/**
 * A channel or ad platform that sets itself up with the game's Application.
 */
public interface IApplication {
    default void attachBaseContext(Application application, Context base) {
    }

    void initApplication(Application application);
}
