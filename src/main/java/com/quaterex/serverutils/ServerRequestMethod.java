/*
 * HTTP methods with the int codes given to ServerRequest; Delete is 3, not its ordinal 2.
 */
package com.quaterex.serverutils;

public enum ServerRequestMethod {
    Get(0), Post(1), Delete(3);

    int value = 0;

    ServerRequestMethod(int value) {
        this.value = value;
    }

}
