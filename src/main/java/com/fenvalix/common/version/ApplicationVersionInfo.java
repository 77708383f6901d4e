package com.fenvalix.common.version;

public class ApplicationVersionInfo {

    private final int versionCode;
    private final String versionName;

    public ApplicationVersionInfo(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
