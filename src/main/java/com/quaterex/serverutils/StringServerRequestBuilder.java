/*
 * Collects the settings of a string-response server request through chainable setters and turns
 * them into a ServerRequest. Each create call builds a new request from the current values, so the
 * builder can be changed and reused.
 */
package com.quaterex.serverutils;

import java.util.Map;

public class StringServerRequestBuilder {
    private String url;
    /**
     * Stays null unless setParameters is called, and is passed on as given.
     */
    private Map<String, String> parameters = null;
    private ServerRequestCallback callback;
    /**
     * Retry defaults are a count of 1 and an interval of 1.0, used when the retry setters are not
     * called.
     */
    private int retryCount = 1;
    private float retryInterval = 1.0f;
    private int id;

    public StringServerRequestBuilder(int id, String url, ServerRequestCallback callback) {
        this.url = url;
        this.callback = callback;
        this.id = id;
    }

    public StringServerRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }


    public StringServerRequestBuilder setCallback(ServerRequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public StringServerRequestBuilder setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    public StringServerRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public StringServerRequestBuilder setRetryInterval(float retryInterval) {
        this.retryInterval = retryInterval;
        return this;
    }


    /**
     * Same as createPostServerRequest, and the response type is StringRequest either way.
     */
    public ServerRequest createStringPostServerRequest() {
        return createPostServerRequest();
    }

    public ServerRequest createStringGetServerRequest() {
        return createGetServerRequest();
    }

    /**
     * Post sends method code 1, and Get below sends 0.
     */
    public ServerRequest createPostServerRequest() {
        return new ServerRequest(id, ServerRequestMethod.Post.value, ServerResponseDataType.StringRequest, url, parameters, callback, retryCount, retryInterval);
    }

    public ServerRequest createGetServerRequest() {
        return new ServerRequest(id, ServerRequestMethod.Get.value, ServerResponseDataType.StringRequest, url, parameters, callback, retryCount, retryInterval);
    }

}
