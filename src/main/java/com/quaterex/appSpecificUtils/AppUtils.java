package com.quaterex.appSpecificUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Adds the app profile's public key under "key" to a JSON object string; a null key adds
     * nothing, and text that is not a JSON object is returned as it is.
     */
    public static String appendKeyToJSONString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            object.put("key", CurrentSession.getCI().appProfile.publicKey);
            return object.toString();
        } catch (JSONException e) {
            return json;
        }
    }
}
