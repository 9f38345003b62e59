package com.quaterex.appSpecificUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's SharedPreferences under int keys; a missing key reads as 0.
 */
public class MyPrefHelper {
    private static final String PREF_NAME = "my_pref_helper";
    private final SharedPreferences preferences;

    private MyPrefHelper(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A helper over the running application's preferences.
     */
    public static MyPrefHelper i() {
        // Each call builds a new helper over the same named file; MyApplication.onCreate must have
        // run first.
        return new MyPrefHelper(MyApplication.getAppContext());
    }

    public long readLong(int key) {
        // An int key is stored as its decimal text, e.g. key 5 as "5".
        return preferences.getLong(String.valueOf(key), 0L);
    }

    public void writeLong(int key, long value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences.edit().putLong(String.valueOf(key), value).apply();
    }
}
