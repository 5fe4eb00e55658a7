/*
 * Posts a prebuilt Notification carried in an alarm intent. This happens only when the
 * GS60_Intent_Type extra is NotificationAlarm, the applet is null or in compact layout, and a
 * category extra is present. Any exception is logged at debug level.
 */
package com.renririo.tripeaks.solitaire;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class GS60_Android_BroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    	try {
	    	String gs60_intent_name = intent.getStringExtra("GS60_Intent_Type");
			// A missing type extra makes equals throw a NullPointerException, which the outer
			// catch logs.
			if(gs60_intent_name.equals("NotificationAlarm")){
				boolean bNotificationsDisabled = (GS60_Android_Main.applet != null) && !GS60_Android_Main.applet.compactLayout;
				if(!bNotificationsDisabled)
				{
					Notification notification = intent.getParcelableExtra("GS60_Notification");
					// -999 marks a missing category. The category also serves as the notification
					// id, so a newer alarm of the same category replaces the earlier one.
					int gs60_notification_category = intent.getIntExtra("GS60_Notification_Category", -999);
					if(gs60_notification_category != -999)
					{
						try {
							NotificationManagerCompat.from(GS60_Android_Application.context).notify(gs60_notification_category, notification);
						} catch (SecurityException e) { }
					}
				}
			} 
		} catch (Exception e) { 
		   GS60_Android_Application.Logd("GS60","(Notification?) Exception in BroadcastReceiver::onReceive(). " + e.getMessage());
		}
	}
}
