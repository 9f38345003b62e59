package com.lorvonix;

import android.util.Log;

import com.quaterex.appSpecificUtils.MyApplication;

public class ProSoccerTips extends MyApplication {
    private static final String TRACKER_TAG = "Tracker";

    /**
     * No analytics service is linked in, so the event is only logged.
     */
    public void sendTrackerAction(String category, String action) {
        Log.i(TRACKER_TAG, category + ": " + action);
    }
}
