/*
 * Binds a server-backed list screen for BaseData items: it wires the layout's list, loading, empty
 * and error views, filters the loaded items by a search string, pushes search results into the
 * adapter, and opens an add screen from the floating button. Search runs in two steps:
 * getEntityBasedOnSearchString builds the matching list, then onListItemUpdateBySearch hands it to
 * the adapter.
 */
package com.lorvonix.base;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.quaterex.generalutils.utils.recyclerView.BaseRecyclerViewAdapter;
import com.quaterex.serverutils.BaseServerListFragment;
import com.lorvonix.R;

import java.util.List;

public abstract class AppServerListFragment<T extends BaseData> extends BaseServerListFragment<T> implements HomeActivityListener {

    /**
     * Activity opened by the fab button; while it is null, the button does nothing.
     */
    protected Class<?> addClass;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setViews() {
        mColumnCount = 0;
        columnDimension = (int) getResources().getDimension(R.dimen.card_view_layout_width);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        loadView = view.findViewById(R.id.layout_loading);
        emptyView = view.findViewById(R.id.layout_empty);
        errorView = view.findViewById(R.id.layout_error);
    }

    @Override
    protected void setNothingHereView() {
        nothingHere = view.findViewById(R.id.layout_empty);
        nothingHereTextView = (TextView) nothingHere.findViewById(R.id.empty_text);
    }


    @Override
    protected List<T> getEntityBasedOnSearchString(String newSearchString) {
        // The same searchedItems list is cleared and refilled on every call, so each call returns
        // that one shared instance and overwrites earlier results; each item decides whether it
        // matches through containSearchString.
        searchedItems.clear();
        for (T i : serverItemListManager.getItems()) {
            if (i.containSearchString(newSearchString)) {
                searchedItems.add(i);
            }
        }
        return searchedItems;
    }


    @Override
    protected void onListItemUpdateBySearch(List<T> list) {
        // A null list skips the adapter update, but the list's adapter is still notified below; a
        // non-null list is refreshed again 200 ms later.
        if (list != null) {
            Log.d("TAG", "onListItemUpdateBySearch() called with: list = [" + list.size() + "]");
            ((BaseRecyclerViewAdapter<T>) statesAdapter.getAdapter()).updateList(list);

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("TAG", "run() called");
                    statesAdapter.getAdapter().notifyDataSetChanged();
                }
            }, 200);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onFilterChange(int selectedFilter) {

    }

    @Override
    public void onFabButtonClick(int id) {
        switch (id) {
            case R.id.fab:
                if (addClass != null)
                    startActivity(new Intent(getActivity(), addClass));
                break;
        }
    }


    @Override
    public void onSearch(boolean isVisible) {

    }
}
