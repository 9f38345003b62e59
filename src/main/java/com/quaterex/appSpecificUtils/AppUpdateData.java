package com.quaterex.appSpecificUtils;

/**
 * One entry of the app data's "pst_app_version" list.
 */
public class AppUpdateData {
    public String versionCode;
    public String versionName;
    public boolean isForced;
    public String whatsNew;

    public String getWhatsNew() {
        return whatsNew;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
