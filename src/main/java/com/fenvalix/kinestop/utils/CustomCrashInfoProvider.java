/*
 * Supplies extra data for crash reports. getAdditionalData builds an insertion-ordered map: first
 * all default shared preferences sorted by key, then the missing permissions, then the app standby
 * bucket. getAdditionalLogs names one extra log buffer to attach. Each call reads the current
 * state afresh.
 */
package com.fenvalix.kinestop.utils;

import android.Manifest;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.fenvalix.common.error.IAdditionalDataProvider;
import com.fenvalix.common.logging.Logger;
import com.fenvalix.common.util.PermissionCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomCrashInfoProvider implements IAdditionalDataProvider {

    private final Context context;

    public CustomCrashInfoProvider(Context context) {
        this.context = context;
    }

    @NonNull
    private String resolveAppStandByBucket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
            if (usageStatsManager != null) {
                int bucket = usageStatsManager.getAppStandbyBucket();
                switch (bucket) {
                    case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
                        return "WORKING_SET";
                    case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
                        return "ACTIVE";
                    case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
                        return "FREQUENT";
                    case UsageStatsManager.STANDBY_BUCKET_RARE:
                        return "RARE";
                    default:
                        return String.valueOf(bucket);
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    private void serializeImportantSettings(Map<String, String> additionalData) {
        Map<String, ?> settings = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        // Keys are sorted so reports list settings alphabetically. String.valueOf turns a null
        // value into "null" and a set into its toString form.
        List<String> keys = new ArrayList<String>(settings.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            additionalData.put(key, String.valueOf(settings.get(key)));
        }
    }

    private void serializePermissions(Map<String, String> additionalData) {
        // An exception anywhere in this method leaves the map without the "Permission missing"
        // entry.
        try {
            StringBuilder permissionList = new StringBuilder();
            String[] paramPermission = new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    "com.google.android.gms.permission.ACTIVITY_RECOGNITION", "android.permission.ACTIVITY_RECOGNITION"};

            for (String fullPerm : paramPermission) {
                if (!PermissionCompat.isPermissionGranted(context, fullPerm)) {
                    // Only the part after the last dot is kept, so both activity recognition
                    // permissions show as ACTIVITY_RECOGNITION and can appear twice. Each name is
                    // followed by a space, and the value is empty when all four are granted.
                    String perm = fullPerm.substring(fullPerm.lastIndexOf(".") + 1);
                    permissionList.append(perm);
                    permissionList.append(" ");
                }
            }
            additionalData.put("Permission missing", permissionList.toString());
        } catch (Exception ignored) {
        }
    }

    @NonNull
    @Override
    public Map<String, String> getAdditionalData() {

        final Map<String, String> additionalData = new LinkedHashMap<String, String>();

        // Settings go in first. A preference key equal to "Permission missing" or "App StandBy
        // Bucket" is therefore overwritten by the later put, but keeps its earlier place in the
        // LinkedHashMap.
        serializeImportantSettings(additionalData);
        serializePermissions(additionalData);

        additionalData.put("App StandBy Bucket", resolveAppStandByBucket());

        return additionalData;
    }

    @NonNull
    @Override
    public Set<Logger.LogConfig> getAdditionalLogs() {
        Set<Logger.LogConfig> loggers = new HashSet<Logger.LogConfig>();

        loggers.add(new Logger.LogConfig("AntiDozeService", "logbuffer_com.fenvalix.sleep:antidoze", false, 1000, 3, 1000, 1));
        return loggers;
    }

}
