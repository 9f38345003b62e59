package com.quaterex.serverutils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaterex.generalutils.template.BaseListFragment;
import com.quaterex.generalutils.utils.recyclerView.StatesRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen over a ServerItemListManager (set in setServerList). getAdapter's adapter is shown
 * through {@link #statesAdapter}: loading until the first items arrive, then the list, the empty
 * view when there are none, or the error view when the fetch failed while loading. The screen
 * listens to the manager while its view exists.
 */
public abstract class BaseServerListFragment<T> extends BaseListFragment<T> implements ServerItemListListener {
    protected ServerItemListManager<T> serverItemListManager;
    protected StatesRecyclerViewAdapter statesAdapter;
    /**
     * Grid columns; 1 or less gives a plain list, 0 with a columnDimension fits as many columns
     * of that width (pixels) as the screen holds.
     */
    protected int mColumnCount = 1;
    protected int columnDimension = 0;
    protected View nothingHere;
    protected TextView nothingHereTextView;
    /**
     * The last search result; subclasses fill it in getEntityBasedOnSearchString.
     */
    protected List<T> searchedItems = new ArrayList<>();

    /**
     * Sets serverItemListManager; runs before the views are set up.
     */
    protected abstract void setServerList();

    @Override
    protected void initView() {
        // Runs first so the manager is there for the rest of the set-up, which reads its items and
        // listens to it.
        setServerList();
        super.initView();
        statesAdapter = new StatesRecyclerViewAdapter(getAdapter(), loadView, emptyView, errorView);
        recyclerView.setAdapter(statesAdapter);
        // A manager that already holds items, from an earlier view, shows them at once instead of
        // loading.
        statesAdapter.setState(serverItemListManager.getItems().isEmpty()
                ? StatesRecyclerViewAdapter.STATE_LOADING : StatesRecyclerViewAdapter.STATE_NORMAL);
        // Added last, so no update arrives before statesAdapter exists; a second add of the same
        // fragment is ignored.
        serverItemListManager.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in initView; the listener is added again when the view is made
        // anew.
        serverItemListManager.removeListener(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        int columns = mColumnCount;
        if (columns == 0 && columnDimension > 0) {
            // Example: widthPixels 1080 and columnDimension 300 give 3 columns; a screen narrower
            // than one column still gets 1.
            columns = Math.max(1, getResources().getDisplayMetrics().widthPixels / columnDimension);
        }
        if (columns > 1) {
            return new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, isReverse);
        }
        // One column, or a count below 1, falls back to the base layout manager.
        return super.createLayoutManager();
    }

    /**
     * Fetches the whole list again; the loading view shows meanwhile when there is nothing to list.
     */
    protected void fetchItemsFromStart() {
        // Items already on screen stay during the refetch. A failure then leaves them, as the
        // state is not STATE_LOADING.
        if (serverItemListManager.getItems().isEmpty()) {
            statesAdapter.setState(StatesRecyclerViewAdapter.STATE_LOADING);
        }
        serverItemListManager.fetchItemsFromStart();
    }

    @Override
    protected void refreshItems() {
        fetchItemsFromStart();
    }

    @Override
    public void onListUpdate() {
        // Every update chooses between empty and normal; this is where the loading state ends.
        statesAdapter.setState(serverItemListManager.getItems().isEmpty()
                ? StatesRecyclerViewAdapter.STATE_EMPTY : StatesRecyclerViewAdapter.STATE_NORMAL);
    }

    /**
     * A failed fetch turns the loading view into the error view; a list already shown stays.
     */
    @Override
    public void onListFetchFailed(ServerRequest request, Error error) {
        // Only a screen still loading shows the error; an empty or filled list is kept.
        if (statesAdapter.getState() == StatesRecyclerViewAdapter.STATE_LOADING) {
            statesAdapter.setState(StatesRecyclerViewAdapter.STATE_ERROR);
        }
    }

    /**
     * An empty search gives the whole list back; other searches go through the search hooks.
     */
    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String searchString = intent.getStringExtra(EXTRA_SEARCH_TEXT);
        // Only a non-null, empty text for ACTION_SEARCH lands here; a null extra or another action
        // goes to the base class.
        if (ACTION_SEARCH.equals(intent.getAction()) && searchString != null && searchString.isEmpty()) {
            onListItemUpdateBySearch(serverItemListManager.getItems());
        } else {
            super.onBroadCastReceive(context, intent);
        }
    }

    /**
     * The managers fetch the whole list at once, so there is never a further page.
     */
    @Override
    public boolean fetchMoreItemsIfAvailable() {
        return false;
    }
}
