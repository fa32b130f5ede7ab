/*
 * Prepares the process before any activity starts: attachBaseContext installs MultiDex, then gives
 * the SDK the base context, and onCreate lets the SDK initialise with the application.
 */
package com.evtelix.demo;

import android.app.Application;
import android.content.Context;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.support.multidex.MultiDex;

public class DemoApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        EvtelixPlaySdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EvtelixPlaySdk.getInstance().initApplication(this);
    }

}
