package com.quaterex.generalutils.utils.recyclerView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

/**
 * A clickable list adapter that inflates getRowLayoutId rows and tells its
 * BaseListAdapterListener about row clicks with getBundleForController.
 */
public abstract class BaseListAdapter<T, VH extends ClickableRecyclerViewHolder<T>> extends ItemsClickableRecyclerAdapter<T, VH> {
    protected BaseListAdapterListener listener;

    public BaseListAdapter(Context context, List<T> items, BaseListAdapterListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getRowLayoutId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    protected abstract VH getViewHolder(View view, int viewType);

    protected abstract int getRowLayoutId(int viewType);

    /**
     * "index" holds the position and "obj" the item, when the item is Serializable.
     */
    protected Bundle getBundleForController(int position) {
        Bundle bundle = new Bundle();
        // Receivers read these two keys by name, so they must not change on one side alone.
        bundle.putInt("index", position);
        T item = items.get(position);
        // Without Serializable, "obj" is left out and the receiver must find the item by "index".
        if (item instanceof Serializable) {
            bundle.putSerializable("obj", (Serializable) item);
        }
        return bundle;
    }

    @Override
    public boolean recyclerViewListClicked(RecyclerView.ViewHolder viewHolder, int position) {
        // false tells the holder the click was not handled.
        if (listener == null) {
            return false;
        }
        listener.onListItemInteraction(getBundleForController(position));
        return true;
    }

    public interface BaseListAdapterListener {
        void onListItemInteraction(Bundle bundle);

        /**
         * Asks for the next page of items; returns whether a fetch was started.
         */
        boolean fetchMoreItemsIfAvailable();
    }
}
