/*
 * Turns an object into its Java-serialization bytes, returning null when the object is null or
 * writing fails.
 */
package com.quaterex.generalutils.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SecurityUtils {

    public static byte[] getSerialisedObject(Object o) {
        ByteArrayOutputStream bObj = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bObj);
            if (o != null) {
                out.writeObject(o);
                // Closing the object stream flushes its buffered data into the byte array before
                // toByteArray reads it.
                out.close();
                bObj.close();
                return bObj.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }
}
