/*
 * Holds the parts of one server request: an id, a method code, the expected response data type,
 * the URL, its parameter map, the callback to tell, and retry settings. Every field is final and
 * is set only in the constructor, and the getters just read it back. The parameters map is stored
 * as it was passed, not copied.
 */
package com.quaterex.serverutils;

import java.util.Map;

/**
 * What a request to the server is made of; StringServerRequestBuilder makes them.
 */
public class ServerRequest {
    private final int id;
    /**
     * A ServerRequestMethod value.
     */
    private final int method;
    private final ServerResponseDataType responseDataType;
    private final String url;
    private final Map<String, String> parameters;
    private final ServerRequestCallback callback;
    /**
     * Neither retry value is checked here, so a zero or negative count or interval reaches whoever
     * reads it unchanged.
     */
    private final int retryCount;
    private final float retryInterval;

    public ServerRequest(int id, int method, ServerResponseDataType responseDataType, String url,
                         Map<String, String> parameters, ServerRequestCallback callback,
                         int retryCount, float retryInterval) {
        this.id = id;
        this.method = method;
        this.responseDataType = responseDataType;
        this.url = url;
        this.parameters = parameters;
        this.callback = callback;
        this.retryCount = retryCount;
        this.retryInterval = retryInterval;
    }

    public int getId() {
        return id;
    }

    public int getMethod() {
        return method;
    }

    public ServerResponseDataType getResponseDataType() {
        return responseDataType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same map the constructor received, so a change made through it is seen by every
     * holder of this request.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public ServerRequestCallback getCallback() {
        return callback;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public float getRetryInterval() {
        return retryInterval;
    }
}
