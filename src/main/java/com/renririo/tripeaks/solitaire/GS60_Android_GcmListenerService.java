/*
 * Handles incoming Firebase messages. Data messages with origin "helpshift" go to Helpshift. Other
 * messages that carry both a title and a body become a local notification that opens
 * GS60_Android_Main, and messages missing either field are dropped.
 */
package com.renririo.tripeaks.solitaire;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Helpshift;

import java.util.Map;

public class GS60_Android_GcmListenerService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
		Map<String,String> dataMap = remoteMessage.getData();
		String origin = dataMap.get("origin");
		String msgTitle = dataMap.get("title");
		String msgBody = dataMap.get("body");

		if (origin != null && origin.equals("helpshift")) {
			Helpshift.handlePush(dataMap);
		} else if (msgBody != null && msgTitle != null) {
			Bundle msgBundle = remoteMessage.toIntent().getExtras();
			Context context = getApplicationContext();
			// The whole message extras bundle travels under "gs60_push", so the activity can read
			// every data field.
			Intent intent = new Intent(context, GS60_Android_Main.class)
					.setAction(Intent.ACTION_VIEW)
					.putExtra("gs60_push", msgBundle);
			String channelId = "NotificationChannel_com.renririo.tripeaks.solitaire";
			NotificationCompat.Builder notificationBuilder =
					new NotificationCompat.Builder(context, channelId)
							.setSmallIcon(R.drawable.ic_stat_onesignal_default)
							.setContentTitle(msgTitle)
							.setContentText(msgBody)
							.setAutoCancel(true);
			// FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT with the fixed request
			// code 0 replaces the extras, so tapping opens the latest message's data.
			final int flag = (Build.VERSION.SDK_INT >= 23) ?
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
					PendingIntent.FLAG_UPDATE_CURRENT;
			notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flag));
			Notification notification = notificationBuilder.build();
			try {
				// The fixed id 16987 makes each new push replace the previous notification instead
				// of stacking. A SecurityException from notify is swallowed, so the notification
				// is silently not shown.
				NotificationManagerCompat.from(GS60_Android_Application.context).
						notify(16987,
								notification);
			} catch (SecurityException e) { }
		}
	}

	/**
	 * Only the superclass handles new tokens; nothing is stored here.
	 */
	@Override
	public void onNewToken(@NonNull String s) {
		super.onNewToken(s);
	}
}
