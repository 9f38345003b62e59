/*
 * Response formats a ServerRequest can expect; the string builder uses StringRequest.
 */
package com.quaterex.serverutils;

public enum ServerResponseDataType {
    JsonObjectRequest,
    JsonArrayRequest,
    StringRequest,
    MultipartRequest
}
