/*
 * Acts as a proxy: view types, ids, holder creation and binding all go to the wrapped adapter, and
 * only the row count depends on the state. One state field is read by the count, the state views
 * and the forwarding observer. setState first updates which state view is visible, then refreshes
 * the whole list, because the row count has changed.
 */
package com.quaterex.generalutils.utils.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter and shows one of three state views (loading, empty, error) kept next to
 * the RecyclerView in the layout. In STATE_NORMAL the wrapped adapter's rows are shown and all
 * state views are hidden; in any other state the list shows no rows and only that state's view is
 * visible. Changes the wrapped adapter notifies are passed on while in STATE_NORMAL.
 */
public class StatesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final RecyclerView.Adapter adapter;
    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private int state = STATE_NORMAL;

    public StatesRecyclerViewAdapter(RecyclerView.Adapter adapter, View loadingView, View emptyView, View errorView) {
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        // Without this observer, the wrapped adapter's own notify calls would never reach the
        // RecyclerView, which only watches this wrapper.
        adapter.registerAdapterDataObserver(new ForwardingObserver());
        // Applies the starting STATE_NORMAL, so any state view left visible in the layout begins
        // hidden.
        showStateView();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getState() {
        return state;
    }

    /**
     * One of STATE_NORMAL (0), STATE_LOADING, STATE_EMPTY, STATE_ERROR.
     */
    public void setState(int state) {
        this.state = state;
        showStateView();
        // A full refresh is needed because the count jumps: for example, going from STATE_NORMAL
        // with 5 rows to STATE_LOADING takes the count from 5 to 0.
        notifyDataSetChanged();
    }

    private void showStateView() {
        // Each view shows only when its own state matches, so a value outside 0 to 3 hides all
        // three and also shows no rows.
        setVisible(loadingView, state == STATE_LOADING);
        setVisible(emptyView, state == STATE_EMPTY);
        setVisible(errorView, state == STATE_ERROR);
    }

    private static void setVisible(View view, boolean visible) {
        // A null view is skipped, so the layout may leave out any state view.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is zero in any other state, so the bind and type methods are only called with
        // the wrapped adapter's positions while in STATE_NORMAL.
        return state == STATE_NORMAL ? adapter.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Outside STATE_NORMAL no rows are shown, so changes are not forwarded; the
            // notifyDataSetChanged in setState brings the list up to date on return.
            if (state == STATE_NORMAL) notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (state == STATE_NORMAL) notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (state == STATE_NORMAL) notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (state == STATE_NORMAL) notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (state == STATE_NORMAL) notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (state == STATE_NORMAL) notifyItemMoved(fromPosition, toPosition);
        }
    }
}
