/*
 * Wraps a given list in a single field named numberList.
 */
package com.quaterex.appSpecificUtils.retrofit;

import java.util.List;

public class ListWrapper<T> {
    List<T> numberList;

    public  ListWrapper(List<T> contacts){
        numberList = contacts;
    }
}
