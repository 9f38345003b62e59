package com.quaterex.generalutils.utils.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over a list of items; each row is bound by its holder's updateView.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {
    protected Context context;
    /**
     * The list shown; the adapter keeps the caller's list itself, so changes to it show after a
     * notify call.
     */
    public List<T> items;

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        // The caller's list is not copied.
        this.items = items;
    }

    /**
     * Shows the given list instead of the current one (the old list is left as it is).
     */
    public void updateList(List<T> list) {
        // A null list shows as empty, since getItemCount counts it as 0.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<T> holder, int position) {
        // position comes from getItemCount, so it is always within items.
        holder.updateView(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Null items count as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
}
