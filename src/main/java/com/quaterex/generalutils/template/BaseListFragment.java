package com.quaterex.generalutils.template;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;

/**
 * A list screen: setViews finds recyclerView and the loading, empty and error views. A list left
 * without a layout manager gets a vertical LinearLayoutManager, reversed when isReverse is set.
 * Tapping the error view calls refreshItems.
 */
public abstract class BaseListFragment<T> extends SearchHelperFragment<T> implements BaseListAdapter.BaseListAdapterListener {
    protected RecyclerView recyclerView;
    protected View loadView;
    protected View emptyView;
    protected View errorView;
    protected boolean isReverse = false;

    @Override
    protected void initView() {
        // setViews must set recyclerView; a null one fails on the next line.
        setViews();
        // A layout manager set by setViews or by the layout is kept as it is.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(createLayoutManager());
        }
        // errorView is optional; without it there is no retry on tap.
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshItems();
                }
            });
        }
    }

    /**
     * The layout manager for a list that setViews left without one.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // isReverse is read only here, so it must be set before initView; later changes do not
        // reach the existing manager.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, isReverse);
    }

    protected abstract void setViews();

    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Loads the items again.
     */
    protected abstract void refreshItems();
}
