package com.quaterex.serverutils;

/**
 * Told by a ServerItemListManager when its items have changed or a fetch has failed.
 */
public interface ServerItemListListener {
    /**
     * Called after the items changed; read them with getItems.
     */
    void onListUpdate();

    void onListFetchFailed(ServerRequest request, Error error);
}
