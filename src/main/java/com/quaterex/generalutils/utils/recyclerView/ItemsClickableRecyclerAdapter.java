/*
 * An abstract adapter over a list of T, built on BaseRecyclerViewAdapter, whose holders are
 * clickable holders of T; it also acts as their click listener and ignores important events by
 * default.
 */
package com.quaterex.generalutils.utils.recyclerView;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public abstract class ItemsClickableRecyclerAdapter<T, VH extends ClickableRecyclerViewHolder<T>> extends BaseRecyclerViewAdapter<T> implements OnRecyclerViewHolderClickListener {
    public ItemsClickableRecyclerAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public void onImportantEvent(int reason, int position, Bundle extras) {

    }
}
