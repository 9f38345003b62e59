/*
 * Shows announcements taken from the current session's notifications in a reversed list; it does
 * no loading, refreshing, paging or search, so its status views are hidden at setup and the search
 * and paging hooks return null or false.
 */
package com.lorvonix.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.template.BaseListFragment;
import com.lorvonix.R;
import com.lorvonix.adapters.AnnouncementAdapter;
import com.lorvonix.model.AnnouncementData;

import java.util.List;

public class AnnouncementFragment extends BaseListFragment<AnnouncementData>
{
    @Override
    protected void refreshItems() {

    }

    @Override
    protected void setViews() {
        isReverse = true;
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setAdapter(getAdapter());
        loadView = view.findViewById(R.id.layout_loading);
        emptyView = view.findViewById(R.id.layout_empty);
        errorView = view.findViewById(R.id.layout_error);
        // The list data is already in memory, so the loading, empty and error views start hidden.
        loadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Each call builds a new adapter over the session's notifications list, passing this
        // fragment in.
        return new AnnouncementAdapter(getContext(), CurrentSession.getCI().appData.notifications,
                this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }


    @Override
    protected void setNothingHereView() {

    }

    @Override
    protected void initViewWithData() {

    }

    @Override
    public void onListItemInteraction(Bundle index) {

    }

    @Override
    public boolean fetchMoreItemsIfAvailable() {
        return false;
    }


    @Override
    protected List<AnnouncementData> getEntityBasedOnSearchString(String newSearchString) {
        // Null stands for no search results; this screen does not filter.
        return null;
    }

    @Override
    protected void onListItemUpdateBySearch(List<AnnouncementData> data) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
