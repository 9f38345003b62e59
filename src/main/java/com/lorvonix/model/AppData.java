/*
 * Gson-mapped app payload holding version-update entries and announcements, each read from its own
 * JSON key.
 */
package com.lorvonix.model;

import com.quaterex.appSpecificUtils.AppUpdateData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppData {
    public String date;
    /**
     * Both lists start empty, so a fresh instance has no null lists.
     */
    @SerializedName("pst_app_version")
    public List<AppUpdateData> updateInfo = new ArrayList<>();
    @SerializedName("pst_anouncements")
    public List<AnnouncementData> notifications = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AppUpdateData> getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(List<AppUpdateData> updateInfo) {
        this.updateInfo = updateInfo;
    }

    public List<AnnouncementData> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<AnnouncementData> notifications) {
        this.notifications = notifications;
    }
}
