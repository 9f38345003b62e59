package com.quaterex.generalutils.utils;

import android.widget.Toast;

import com.quaterex.appSpecificUtils.MyApplication;

/**
 * Long toasts on the application context, so they can be shown without an activity.
 */
public class ToastUtils {

    public static void showLongToast(int stringId) {
        // stringId must be a string resource id; MyApplication.onCreate must have set the context
        // first.
        Toast.makeText(MyApplication.getAppContext(), stringId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
