package com.quaterex.serverutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a list of items fetched from the server and the listeners to tell about it. A subclass
 * fetches in startFetching and, when done, clears isFetching, puts the items in with
 * addItemsToList and calls each listener's onListUpdate; on failure it calls onFailure. Listeners
 * are held weakly, so a forgotten screen is not kept alive.
 */
public abstract class ServerItemListManager<T> {
    protected final Class<T> itemClass;
    protected final ServerRequest request;
    /**
     * getItems always hands out this same list, so readers see later changes, and changes made
     * through it alter the manager's items.
     */
    protected final List<T> items = new ArrayList<>();
    protected final List<WeakReference<ServerItemListListener>> listeners = new ArrayList<>();
    protected boolean isFetching = false;
    protected boolean isAllItemFetched = false;

    public ServerItemListManager(Class<T> itemClass, ServerRequest request) {
        this.itemClass = itemClass;
        this.request = request;
    }

    public List<T> getItems() {
        return items;
    }

    public void addListener(ServerItemListListener listener) {
        for (WeakReference<ServerItemListListener> reference : listeners) {
            // Compared by identity; a cleared reference never matches a live listener.
            if (reference.get() == listener) {
                return;
            }
        }
        // Held weakly: a listener kept nowhere else drops out without removeListener being called.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Also drops the listeners that are gone.
     */
    public void removeListener(ServerItemListListener listener) {
        Iterator<WeakReference<ServerItemListListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ServerItemListListener item = iterator.next().get();
            // A null from get() means the listener was collected; dropping it keeps the list from
            // growing.
            if (item == null || item == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Fetches the list again from its start. The items stay until the new ones arrive (addItemsToList
     * replaces them). Does nothing while a fetch is running: its result will reach the listeners.
     */
    public void fetchItemsFromStart() {
        if (isFetching) {
            return;
        }
        isAllItemFetched = false;
        // Set before startFetching, so a call made from within it returns at once.
        isFetching = true;
        startFetching();
    }

    protected abstract void startFetching();

    protected abstract void addItemsToList(List<T> newItems);

    /**
     * Ends the fetch and tells the listeners it failed.
     */
    protected void onFailure(ServerRequest request, Error error) {
        // Cleared first, so a listener may start a new fetch from onListFetchFailed.
        isFetching = false;
        // Loops over a copy, so a listener may add or remove listeners from its callback without
        // breaking the iteration.
        for (WeakReference<ServerItemListListener> reference : new ArrayList<>(listeners)) {
            ServerItemListListener listener = reference.get();
            if (listener != null) {
                listener.onListFetchFailed(request, error);
            }
        }
    }
}
