/*
 * Lists the session's in-app items through ShopAdapter, with no refresh, search or paging.
 * setViews attaches the adapter and hides the loading, empty and error views, since the list is
 * already held in memory. A tapped item passes its index to the host activity to start a purchase,
 * but only when that activity implements ShopFragmentListener.
 */
package com.lorvonix.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.template.BaseListFragment;
import com.lorvonix.R;
import com.lorvonix.adapters.ShopAdapter;

import java.util.List;

public class ShopFragment extends BaseListFragment {

    @Override
    protected void refreshItems() {

    }

    @Override
    protected void setViews() {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // The adapter is attached as soon as the views are found, because no fetch has to finish
        // first.
        recyclerView.setAdapter(getAdapter());
        loadView = view.findViewById(R.id.layout_loading);
        loadView.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.layout_empty);
        emptyView.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.layout_error);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new ShopAdapter(getActivity(), CurrentSession.getCI().inAppItems, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewWithData() {

    }

    @Override
    protected void setNothingHereView() {

    }

    @Override
    protected List getEntityBasedOnSearchString(String newSearchString) {
        return null;
    }

    @Override
    protected void onListItemUpdateBySearch(List cursor) {

    }

    @Override
    public void onListItemInteraction(Bundle info) {
        // Taps are ignored when the host doesn't implement the listener or the bundle has no
        // "index".
        if (getActivity() instanceof ShopFragmentListener && info.containsKey("index")) {
            ((ShopFragmentListener) getActivity()).startPurchase(info.getInt("index"));
        }
    }

    @Override
    public boolean fetchMoreItemsIfAvailable() {
        // Returning false tells the base list that there is never another page to load.
        return false;
    }

    /**
     * Host activities implement this to get the position of the item the user chose to buy.
     */
    public interface ShopFragmentListener {
        void startPurchase(int pos);
    }
}
