package com.quaterex.generalutils.utils.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder whose row reports clicks and long clicks, with the holder's adapter position, to an
 * OnRecyclerViewHolderClickListener.
 */
public abstract class ClickableRecyclerViewHolder<T> extends BaseRecyclerViewHolder<T> {

    public ClickableRecyclerViewHolder(View itemView, OnRecyclerViewHolderClickListener listener) {
        // The forwarder is created first because this cannot be used before the superclass
        // constructor has run.
        this(itemView, new RowClickForwarder(listener));
    }

    private ClickableRecyclerViewHolder(View itemView, RowClickForwarder forwarder) {
        // The row's listeners are set before BaseRecyclerViewHolder calls initViews, so a
        // subclass that clears them there (a row with its own buttons) keeps them cleared.
        super(forwarder.attachTo(itemView));
        // The forwarder learns its holder here, once the superclass constructor has returned.
        forwarder.holder = this;
    }

    /**
     * Set on the row before the holder exists; it learns its holder right after construction.
     */
    private static class RowClickForwarder implements View.OnClickListener, View.OnLongClickListener {
        private final OnRecyclerViewHolderClickListener listener;
        private RecyclerView.ViewHolder holder;

        RowClickForwarder(OnRecyclerViewHolderClickListener listener) {
            this.listener = listener;
        }

        View attachTo(View row) {
            row.setOnClickListener(this);
            row.setOnLongClickListener(this);
            return row;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the current position, not the one at bind time, so it stays
            // right after rows above are inserted or removed.
            int position = holder.getAdapterPosition();
            // NO_POSITION while the row is being removed
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.recyclerViewListClicked(holder, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = holder.getAdapterPosition();
            // false when there is no listener or no position, so the long click counts as
            // unhandled.
            return listener != null && position != RecyclerView.NO_POSITION
                    && listener.recyclerViewListItemLongClicked(holder, position);
        }
    }
}
