/*
 * Upper-cases by the default locale's rules; null text throws NullPointerException.
 */
package com.quaterex.generalutils.utils;

public class TextUtils {

    public static String toUpperCase(String text) {
        return text.toUpperCase();
    }
}
