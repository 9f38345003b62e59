/*
 * Tells whether a non-empty string matches Android's built-in e-mail address pattern.
 */
package com.lorvonix.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class Common {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
