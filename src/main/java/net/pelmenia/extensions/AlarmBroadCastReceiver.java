/*
 * Turns a broadcast carrying msg, sound and id extras into a notification that opens XGameActivity
 * when tapped. The id serves as both the PendingIntent request code and the notification id, so a
 * later broadcast with the same id replaces the notification already shown.
 */
package net.pelmenia.extensions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.pelmenia.xgame.XGameActivity;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle args = intent.getExtras();
		String msg = args.getString("msg");
		boolean sound = args.getBoolean("sound");
		int id = args.getInt("id");

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent activityIntent = new Intent(context, XGameActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, activityIntent, 0);

		Notification notice =  new Notification.Builder(context).setAutoCancel(true)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentText(msg).setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis()).setOngoing(true)
				.getNotification();

		// Plain assignment overwrites the flags the builder set, so only auto-cancel remains and
		// the notification clears when tapped.
		notice.flags = Notification.FLAG_AUTO_CANCEL ;

		if (sound) {
			notice.defaults |= Notification.DEFAULT_SOUND;
		}

		nm.notify(id, notice);
	}
}
