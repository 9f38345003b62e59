package com.quaterex.generalutils.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A fragment that listens, while resumed, to the broadcasts of getIntentFilterForReceiver. By
 * default that is the search broadcast, whose "info" text is run through
 * getEntityBasedOnSearchString and the result handed to onListItemUpdateBySearch.
 */
public abstract class SearchHelperFragment<T> extends BaseFragment {
    /**
     * The sender must use this action and put the text under EXTRA_SEARCH_TEXT.
     */
    public static final String ACTION_SEARCH = "com.prosoccertips.OnSearch";
    public static final String EXTRA_SEARCH_TEXT = "info";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadCastReceive(context, intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after BaseFragment's initView and initViewWithData, so the other views already
        // exist.
        setNothingHereView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so only the resumed fragment gets broadcasts;
        // the two calls must stay paired, since removing a receiver that is not registered throws.
        getActivity().registerReceiver(receiver, getIntentFilterForReceiver());
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * A subclass listening to other actions must also override onBroadCastReceive, which by
     * default handles only ACTION_SEARCH.
     */
    protected IntentFilter getIntentFilterForReceiver() {
        return new IntentFilter(ACTION_SEARCH);
    }

    protected void onBroadCastReceive(Context context, Intent intent) {
        if (ACTION_SEARCH.equals(intent.getAction())) {
            String searchString = intent.getStringExtra(EXTRA_SEARCH_TEXT);
            // A broadcast without the text is ignored; an empty text is still searched.
            if (searchString != null) {
                onListItemUpdateBySearch(getEntityBasedOnSearchString(searchString));
            }
        }
    }

    /**
     * Finds the view shown when there is nothing to list; runs once the view is created.
     */
    protected abstract void setNothingHereView();

    protected abstract List<T> getEntityBasedOnSearchString(String newSearchString);

    protected abstract void onListItemUpdateBySearch(List<T> list);
}
