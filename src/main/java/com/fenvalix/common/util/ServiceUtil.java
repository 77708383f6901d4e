package com.fenvalix.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.fenvalix.common.error.AssertionType;
import com.fenvalix.common.error.ErrorReporter;
import com.fenvalix.common.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This is a wrapper class for the startForeground() and stopForeground()
 * methods. It calls them via reflection and falls back to the older
 * setForeground() API when they are not available.
 * 
 */
public class ServiceUtil {
	
	/**
	 * Parameter types of startForeground(int, Notification) and stopForeground(boolean), used for
	 * the reflective lookups.
	 */
	private static final Class<?>[] mStartForegroundSignature = new Class[] {			
		int.class, Notification.class };
	private static final Class<?>[] mStopForegroundSignature = new Class[] {
		boolean.class};

	private static Method getStartMethod(Service service) {
		try {
			// Platforms without the method throw here; returning null makes the callers use the
			// setForeground() fallback.
			return service.getClass().getMethod("startForeground", mStartForegroundSignature);
		} catch (NoSuchMethodException e) {
			return null;
		}		
	}

	private static Method getStopMethod(Service service) {
		try {
			return service.getClass().getMethod("stopForeground", mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			return null;
		}		
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	public static void startForegroundCompat(Service service, int id,
			Notification notification) {
		// If we have the new startForeground API, then use it.
		Method mStartForeground = getStartMethod(service);
		if (mStartForeground != null) {

			Object[] mStartForegroundArgs = new Object[] {
				id, notification};
			try {
				
				// Failures are only logged; no fallback is tried after this.
				mStartForeground.invoke(service, mStartForegroundArgs);
			} catch (InvocationTargetException e) {
			    Logger.logSevere("Unable to invoke startForeground", e);
			} catch (IllegalAccessException e) {
			    Logger.logSevere("Unable to invoke startForeground", e);			    
				return;
			}
		} else {
			
			try {
				// The old API shows no notification itself, so it is posted separately with the
				// same id that stopForegroundCompat cancels.
				service.getClass().getMethod("setForeground", boolean.class).invoke(service, true);
				NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			    nm.notify(id, notification);
			} catch (Exception e) {			
			    Logger.logSevere("Unable to invoke setForeground", e);
			    // Unlike the stop path, a failed start is also reported as an assertion error.
			    ErrorReporter.getInstance().generateAssertionError(AssertionType.GENERIC_ASSERTION_FAILURE, "Unable to invoke setForeground", 1);
			}
		}
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	public static void stopForegroundCompat(Service service, int id) {
		// If we have the new stopForeground API, then use it.
		Method mStopForeground = getStopMethod(service);
		if (mStopForeground != null) {

			Object[] mStopForegroundArgs = new Object[1];
			// true also removes the foreground notification.
			mStopForegroundArgs[0] = Boolean.TRUE;
			try {
				
				mStopForeground.invoke(service, mStopForegroundArgs);
			} catch (InvocationTargetException e) {
			    Logger.logSevere("Unable to invoke stopForeground", e);
			} catch (IllegalAccessException e) {
			    Logger.logSevere("Unable to invoke stopForeground", e);			    
				return;
			}
		} else {
			// Fall back on the old API.
			try {
				// Mirrors the start fallback in reverse: the notification is cancelled before
				// foreground state is dropped.
				NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			    nm.cancel(id);
				service.getClass().getMethod("setForeground", boolean.class).invoke(service, false);
			} catch (Exception e) {				
			    Logger.logSevere("Unable to invoke setForeground", e);			    
			}
		}
	}	
}
