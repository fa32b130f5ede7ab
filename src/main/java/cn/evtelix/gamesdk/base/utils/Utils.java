/*
 * Keeps a few SDK flags in one private preference file: the privacy consent, the announced update
 * with the day it was last shown, and the phone of the last login. isEmulator reads only Build
 * fields and ignores its Context.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.evtelix.gamesdk.base.entity.AppUpdate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small states of the SDK kept in preferences, and device checks.
 */
public class Utils {
    private static final String PREFS = "evtelix_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user accepted the privacy agreement before. */
    public static boolean getPrivacyPermissionsState(Context context) {
        return prefs(context).getBoolean("privacy_agreed", false);
    }

    public static void setPrivacyPermissionsState(Context context) {
        // Only ever sets true; nothing here clears the consent.
        prefs(context).edit().putBoolean("privacy_agreed", true).apply();
    }

    /** Keeps the announced update; a new update id forgets when the last one was shown. */
    public static void setAppUpdateInfo(Context context, AppUpdate appUpdate) {
        SharedPreferences prefs = prefs(context);
        // An unset id reads as -1, so any different id resets the state, and the same id keeps its
        // recorded shown day.
        if (prefs.getInt("update_id", -1) != appUpdate.update_id) {
            // Removing the shown day lets a new update appear today, even if the old one was
            // already shown today.
            prefs.edit().putInt("update_id", appUpdate.update_id).remove("update_shown_day").apply();
        }
    }

    /** True at most once a day for the kept update: a dialog that may be closed is not shown again that day. */
    public static boolean getUpdateDialogShowTime(Context context) {
        // A yyyyMMdd key in the device's time zone, and text equality decides whether it is the
        // same day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences prefs = prefs(context);
        if (today.equals(prefs.getString("update_shown_day", ""))) {
            return false;
        }
        // Calling this also records today, so it checks and marks at once: a second call on the
        // same day returns false.
        prefs.edit().putString("update_shown_day", today).apply();
        return true;
    }

    /** The phone of the last phone login. */
    public static void setPhoneLoginHistory(Context context, String phone) {
        prefs(context).edit().putString("phone_login", phone).apply();
    }

    public static String getPhoneLoginHistory(Context context) {
        return prefs(context).getString("phone_login", "");
    }

    public static boolean isEmulator(Context context) {
        // A match on any one of these Build strings counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
