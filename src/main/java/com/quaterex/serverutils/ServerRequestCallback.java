/*
 * Result hook for a server request: onSuccess gets the response object, onFailure an Error.
 */
package com.quaterex.serverutils;

public interface ServerRequestCallback {
    void onSuccess(ServerRequest request, Object responsePackageObject);

    void onFailure(ServerRequest request, Error error);
}
