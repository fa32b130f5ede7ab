/*
 * Hosts the Unity player and offers static helpers that the game side calls for manifest settings,
 * notifications, URLs, device ID and messages back to a Unity object. onCreate stores the running
 * activity in mInstance, reads two feature flags from manifest metadata, initialises MyAndroidSdk
 * and requests the notch size, and onDestroy clears mInstance again. Every static helper that
 * touches mInstance needs the activity to exist between those two calls. Most lifecycle callbacks
 * call the superclass and then pass the same arguments to the matching MyAndroidSdk method.
 */
package net.pelmenia.xgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

import java.util.Map;

import net.pelmenia.extensions.MyAndroidSdk;
import net.pelmenia.extensions.NotifyAlarm;

public class XGameActivity extends UnityPlayerActivity {
    // Notch size, set by the NotchFit callback
    public static int mNotchWidth = 0;
    /**
     * Both stay 0 unless the NotchFit callback runs, which getNotchHeight requests only on API
     * levels 26 and 27.
     */
    public static int mNotchHeight = 0;

    /**
     * Set once in onCreate; true only when the ZO metadata value, after its first character is
     * dropped, equals exactly "True".
     */
    public static boolean mDyAdEnable = false;
    public static boolean mGdtEnable = false;

    /**
     * The live game activity, or null before onCreate and after onDestroy; MainActivity checks it
     * to avoid starting a second one.
     */
    public static XGameActivity mInstance = null;
    /**
     * Makes getSdkType call MyAndroidSdk.onLuaInit only on its first call in the process.
     */
    public static boolean luaInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mDyAdEnable = "True".equals(getZOMetaData("DYAD_Enable"));
        mGdtEnable = "True".equals(getZOMetaData("GDT_Enable"));
        MyAndroidSdk.initSdk(this, savedInstanceState);
        // getNotchHeight passes mInstance to NotchFit, so it must run after the assignment above.
        getNotchHeight();
    }

    public static String getAppName() {
        return "";
    }

    /**
     * Reads a manifest meta-data entry through toString, so numeric or boolean entries also come
     * back as text; a missing key or missing metadata gives "". Failure to find the own package
     * becomes an unchecked RuntimeException.
     */
    public String getMetaData(String key) {
        String value = "";
        PackageManager pm = this.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo!=null && appInfo.metaData!=null) {
                Object tmp = appInfo.metaData.get(key);
                if (tmp!=null) {
                    value = tmp.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        return value;
    }

    /**
     * Same lookup as getMetaData but through getString, which yields null for entries that are not
     * strings, so only string values are read; for example a stored "_True" returns "True".
     */
    public String getZOMetaData(String key) {
        String value = "";
        PackageManager pm = this.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo!=null && appInfo.metaData!=null) {
                String tmp = appInfo.metaData.getString(key);
                if (tmp!=null) {
                    // The stored value carries a one-character prefix
                    value = tmp.substring(1);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        return value;
    }

    public static void setLocalNotification(int timeLater, final String msg, final boolean sound) {
        // Converts seconds to milliseconds in long arithmetic, so 60 becomes 60000 and large
        // counts do not overflow int.
        long delay = timeLater*1000L;
        NotifyAlarm.setNotifyAlarm(mInstance, delay, msg, sound);
    }

    public static void clearLocalNotification () {
        NotifyAlarm.clearAll(mInstance);
    }

    public static int getSdkType() {
        if (!luaInit) {
            luaInit = true;
            MyAndroidSdk.onLuaInit();
        }

        // "" or "0" gives 0, and any other number n gives n + 10000, so "3" becomes 10003; a
        // non-numeric value throws NumberFormatException.
        String strType = mInstance.getMetaData("SDK_TYPE");
        if ("".equals(strType) || "0".equals(strType)) {
            return 0;
        } else {
            return Integer.parseInt(strType) + 10000;
        }
    }

    public static int getSdkConf() {
        // An absent or empty SDK_CONF gives 0; any other value must parse as an int.
        String conf = mInstance.getMetaData("SDK_CONF");
        if (!"".equals(conf)) {
            return Integer.parseInt(conf);
        }
        return 0;
    }

    public static String getSdkChannel() {
        return mInstance.getMetaData("SDK_CHANNEL");
    }

    public static int getSdkLanguage() {
        // Same rule as getSdkConf: absent gives 0, anything else is parsed as an int.
        String lang = mInstance.getMetaData("SDK_LANGUAGE");
        if (!"".equals(lang)) {
            return Integer.parseInt(lang);
        }
        return 0;
    }

    public static String getBundleID() {
        return mInstance.getPackageName();
    }

    public static String getChargeExtra() {
        return mInstance.getMetaData("SDK_CHARGE_EXTRA");
    }

    public static void openUrl(String url) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for it, started from the
        // live activity.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mInstance.startActivity(it);
    }

    /**
     * 回调给Lua的方法
     *
     * @param method method name on LuaGameObject
     * @param infoMap values sent as key=value pairs joined by '&'
     */
    public static void sendU3dMessage(final String method, Map<String, String> infoMap) {
        // Builds a query-style string: a map {a=1, b=2} becomes "a=1&b=2", with pairs in the map's
        // iteration order; a null or empty map sends "".
        String info = "";
        if (infoMap != null) {
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                // An empty result marks the first pair; every later pair gets a leading '&'.
                if ("".equals(info)) {
                    info += entry.getKey() + "=" + entry.getValue();
                } else {
                    info += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
        }
        // Delivers the method name and the built string to the Unity GameObject named
        // LuaGameObject.
        UnityPlayer.UnitySendMessage("LuaGameObject", method, info);
    }

    public static String getDeviceID(){
        // Reads ANDROID_ID from secure settings through the live activity's content resolver; the
        // value is returned as read.
        String androidId = Settings.Secure.getString(mInstance.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (androidId.equals("9774d56d682e549c")) {
            TelephonyManager tm = (TelephonyManager) mInstance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return androidId;
    }

    public static void getNotchHeight() {
        // Runs only on API levels 26 and 27; on other versions the notch size keeps its previous
        // values, 0 by default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ;
        }

        // The notch fields change only when this callback runs, so callers may see 0 until it has
        // fired.
        NotchFit.fit(mInstance, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty property) {
                mNotchWidth = property.getNotchWidth();
                mNotchHeight = property.getNotchHeight();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyAndroidSdk.sdkOnStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyAndroidSdk.sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyAndroidSdk.sdkOnPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyAndroidSdk.sdkOnDestroy(this);
        // Cleared after SDK teardown, so the next launch through MainActivity starts a fresh game
        // activity.
        mInstance = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        MyAndroidSdk.sdkOnStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MyAndroidSdk.sdkOnReStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyAndroidSdk.OnNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        MyAndroidSdk.sdkOnConfigurationChanged(configuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to MyAndroidSdk only, without a call to the superclass.
        MyAndroidSdk.sdkOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyAndroidSdk.sdkOnBackPress(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MyAndroidSdk.sdkOnRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyAndroidSdk.sdkOnSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyAndroidSdk.sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, keeping the status and navigation bars
        // hidden with the layout drawn behind them; immersive sticky lets swiped-in bars hide
        // again on their own.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
