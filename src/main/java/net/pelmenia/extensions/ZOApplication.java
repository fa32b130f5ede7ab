/*
 * Runs the HuluXia parent setup first, then hands the base context and the application creation
 * step to the EvtelixPlaySdk singleton.
 */
package net.pelmenia.extensions;

import android.content.Context;

import cn.evtelix.gamesdk.EvtelixPlaySdk;

import com.flamingo.huluxia.HuluXiaApplication;

public class ZOApplication extends HuluXiaApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        EvtelixPlaySdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EvtelixPlaySdk.getInstance().initApplication(this);
    }

}
