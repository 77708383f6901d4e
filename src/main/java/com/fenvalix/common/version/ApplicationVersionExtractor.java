/*
 * Looks up an installed package's version code and name through the PackageManager and wraps them
 * in an ApplicationVersionInfo, falling back to code 0 and name "Unknown" when the package is not
 * installed.
 */
package com.fenvalix.common.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationVersionExtractor {

    public ApplicationVersionInfo getCurrentVersion(Context context) {
        // Uses the calling app's own package name.
        return getCurrentVersion(context, context.getPackageName());
    }

    public ApplicationVersionInfo getCurrentVersion(Context context, String appName) {
        ApplicationVersionInfo currentVersion;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            // Flags 0 asks only for basic package data.
            info = manager.getPackageInfo(appName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Stands in for the missing package so the result is never null.
            info = new PackageInfo();
            info.versionName = "Unknown";
            info.versionCode = 0;
        }
        currentVersion = new ApplicationVersionInfo(info.versionCode, info.versionName);
        return currentVersion;
    }
}
