/*
 * Gson-mapped announcement with defaults that keep the fields non-null when keys are absent.
 */
package com.lorvonix.model;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.base.BaseData;

public class AnnouncementData extends BaseData {
    /**
     * JSON key date_time maps to this field.
     */
    @SerializedName("date_time") public String dateTime = "";
    public String msg = "";
    public String title = "";
    public String flag = "0";
}
