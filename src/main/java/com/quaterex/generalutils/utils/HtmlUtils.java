/*
 * Declares an empty utility class with no fields or methods.
 */
package com.quaterex.generalutils.utils;

public class HtmlUtils {
}
