/*
 * Schedules delayed local notifications through AlarmManager and cancels them again.
 * setNotifyAlarm packs an id, a message and a sound flag into a broadcast aimed at
 * AlarmBroadCastReceiver and sets a wake-up alarm for it, using the id as the PendingIntent
 * request code. clearAll cancels broadcasts for request codes 1 to maxID and then removes every
 * posted notification. maxID bounds the ids that both methods use.
 */
package net.pelmenia.extensions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotifyAlarm {
    /**
     * Incremented before each use, so the first alarm gets id 1.
     */
    private static int notifyID = 0;
    private static int maxID = 25;
    /**
     * Set the notify
     * @param activity Activity
     * @param millis The delay time, in millis
     * @param msg notify msg
     * @param sound play sound
     */
    public static void setNotifyAlarm(final Activity activity, final long millis, final String msg, final boolean sound) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifyID++;
        // Once the counter reaches 25, every later alarm reuses id 25, so it replaces the alarm
        // last set under that request code.
        if (notifyID > maxID) {
            notifyID = maxID;
        }
        // The delay is relative to now; RTC_WAKEUP fires at that wall-clock time even if the
        // device is asleep.
        long time = millis + System.currentTimeMillis();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", notifyID);
        bundle.putString("msg", msg);
        bundle.putBoolean("sound", sound);
        intent.putExtras(bundle);
        intent.setClass(activity, AlarmBroadCastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
    /**
     * Cancel all notify
     * @param activity Activity
     */
    public static void clearAll(final Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (int i=1; i<=maxID; i++) {
            Intent intent = new Intent();
            intent.setClass(activity, AlarmBroadCastReceiver.class);
            // cancel matches by request code and intent target and ignores extras, so these
            // intents find the alarms set with extras above.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, i, intent, 0);
            alarmManager.cancel(pendingIntent);
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
