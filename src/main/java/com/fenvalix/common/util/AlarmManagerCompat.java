/*
 * Schedules a PendingIntent on an AlarmManager. One method picks exact or plain scheduling by
 * platform level; the other calls the idle-allowing exact method by reflection.
 */
package com.fenvalix.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import com.fenvalix.common.logging.Logger;

import java.lang.reflect.Method;

public class AlarmManagerCompat {

	public static void setAlarmCompat(AlarmManager am, int type, long t, PendingIntent pi) {
		if (Environment.isKitKatOrGreater()) {
			am.setExact(type, t, pi);
		} else {
			am.set(type, t, pi);
		}
	}
	
	public static void setExactAndAllowWhileIdle(AlarmManager alarmManager, int type, long alarmTime, PendingIntent pendingIntent) {
        try {
            // If the method is missing or throws, the alarm is not set and the failure is only
            // logged.
            Method method = alarmManager.getClass().getMethod("setExactAndAllowWhileIdle", new Class[]{Integer.TYPE, Long.TYPE, PendingIntent.class});
            method.invoke(alarmManager, type, alarmTime, pendingIntent);
        } catch (Exception e) {
            Logger.logSevere(e);
        }
    }

}
