package com.fenvalix.kinestop.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Builds PendingIntents with the flags given by the caller. From Android 12 (API 31) a
 * PendingIntent must state its mutability: FLAG_IMMUTABLE is added when the caller gave neither
 * FLAG_IMMUTABLE nor FLAG_MUTABLE.
 */
public class PendingIntentBuilder {

    private final Context context;
    private final int requestCode;
    private final Intent intent;
    private final int flags;

    public PendingIntentBuilder(Context context, int requestCode, Intent intent, int flags) {
        this.context = context;
        this.requestCode = requestCode;
        this.intent = intent;
        this.flags = flags;
    }

    public static PendingIntentBuilder get(Context context, int requestCode, Intent intent, int flags) {
        return new PendingIntentBuilder(context, requestCode, intent, flags);
    }

    private int getFlags() {
        if (Build.VERSION.SDK_INT >= 31 && (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * A broadcast to the component the intent names.
     */
    public PendingIntent getExplicitBroadcast() {
        return PendingIntent.getBroadcast(context, requestCode, intent, getFlags());
    }

    /**
     * From O the service is started as a foreground service, which it must promote itself to.
     */
    public PendingIntent getForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, requestCode, intent, getFlags());
        }
        return PendingIntent.getService(context, requestCode, intent, getFlags());
    }
}
