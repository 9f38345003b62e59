/*
 * Holds one permission-name string constant, C2D_MESSAGE, for code that refers to that permission.
 */
package com.lorvonix;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.prosoccertips.permission.C2D_MESSAGE";
    }
}
