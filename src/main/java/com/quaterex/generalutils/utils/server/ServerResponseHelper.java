package com.quaterex.generalutils.utils.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ServerResponseHelper {

    /**
     * Parses a server response that holds a JSON object.
     */
    public static JsonObject getJsonObject(String jsonString) {
        // Throws when the text is not JSON or its root is not an object.
        return new JsonParser().parse(jsonString).getAsJsonObject();
    }
}
