package com.quaterex.appSpecificUtils.retrofit;

/**
 * One stored record as the tip server lists it: its id and its data.
 */
public class ResponseData<T> {
    /**
     * The server's id for the record, kept as text.
     */
    public String id;
    public T data;
}
