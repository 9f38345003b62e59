/*
 * Notification kinds; Gson maps the server's values "1" to "7" onto constants through
 * @SerializedName, while value keeps the same number as an int.
 */
package com.quaterex.generalutils.models;

import com.google.gson.annotations.SerializedName;

public enum NotificationType {
    @SerializedName("1")NewOrder(1),@SerializedName("2")ConfirmOrder(2),@SerializedName("3")CancelOrder(3),@SerializedName("4")ConfirmCancel(4),
    @SerializedName("5")ProductDelivered(5),@SerializedName("6")ReferralMoneyAdd(6),@SerializedName("7")Refund(7);

    int value;
    NotificationType(int type) {
        value = type;
    }

}
