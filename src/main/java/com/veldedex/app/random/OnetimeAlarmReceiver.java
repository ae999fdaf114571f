/*
 * Handles an alarm broadcast by posting a notification with sound, whose title and text come from
 * the intent's "title" and "body" extras and whose tap opens MainActivity.
 */
package com.veldedex.app.random;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnetimeAlarmReceiver extends BroadcastReceiver {
	NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		String sub = intent.getStringExtra("title");
		String msg = intent.getStringExtra("body");
		Intent startNotes = new Intent();
		startNotes.setClass(context, MainActivity.class);
		startNotes.setAction(MainActivity.class.getName());
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence from = sub;
		CharSequence message = msg;

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				startNotes, 0);

		Notification notif = new Notification(R.drawable.icon, sub, 0);

		notif.defaults |= Notification.DEFAULT_SOUND;

		notif.setLatestEventInfo(context, from, message, contentIntent);

		// The fixed id 1 makes each alarm replace the notification left by the one before.
		nm.notify(1, notif);
	}
}
