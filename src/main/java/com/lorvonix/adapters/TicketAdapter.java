/*
 * Lists TicketData rows. Each row has a nested vertical list of the ticket's bets, a date label
 * with the ticket number, and edit and delete buttons. Edit appears only when howOldIsTicket()
 * returns 0. A separator line appears above a ticket whose date differs from the row before it.
 * Edit and delete both pass a Bundle from getBundleForController to the listener; delete also adds
 * an int "type" of 1 so the listener can tell the two apart.
 */
package com.lorvonix.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.generalutils.utils.recyclerView.ClickableRecyclerViewHolder;
import com.quaterex.generalutils.utils.recyclerView.OnRecyclerViewHolderClickListener;
import com.lorvonix.R;
import com.lorvonix.model.TicketData;
import com.lorvonix.utils.ThemeUtils;

import java.util.List;

public class TicketAdapter extends BaseListAdapter<TicketData, TicketAdapter.Holder> {

    public TicketAdapter(Context context, List<TicketData> items, BaseListAdapter.BaseListAdapterListener listener) {
        super(context, items, listener);
    }

    @Override
    protected Holder getViewHolder(View v, int viewType) {
        return new Holder(v, this);
    }

    @Override
    protected int getRowLayoutId(int viewType) {
        return R.layout.row_ticket;
    }

    @Override
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder v, int position) {
        // Long presses are left unhandled.
        return false;
    }

    /**
     * Adds no "type" key, which separates an edit from a delete for the listener. Nothing is sent
     * when there is no listener.
     */
    private void onEditClick(int position) {
        if (listener != null)
        {
            Bundle bundle = getBundleForController(position);
            listener.onListItemInteraction(bundle);
        }
    }

    private void onDeleteClick(int adapterPosition) {
        if (listener != null)
        {
            Bundle bundle = getBundleForController(adapterPosition);
            bundle.putInt("type", 1);
            listener.onListItemInteraction(bundle);
        }
    }

    public class Holder extends ClickableRecyclerViewHolder<TicketData> {

        public RecyclerView list;
        public TextView date;
        public View line;
        public View edit, delete;

        public Holder(View itemView, OnRecyclerViewHolderClickListener listener) {
            super(itemView, listener);
        }

        @Override
        protected void initViews(View view) {
            ThemeUtils.applyFonts(view);
            // Removes any click listener set on the whole row before this point.
            view.setOnClickListener(null);
            list = (RecyclerView) view.findViewById(R.id.list);
            line = view.findViewById(R.id.line);
            edit = view.findViewById(R.id.edit);
            delete = view.findViewById(R.id.delete);
            date = (TextView) view.findViewById(R.id.date);
            // Set once per holder; each bind then only swaps in the adapter.
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        }

        @Override
        public void updateView(TicketData data) {
            if (data != null) {
                // A new nested adapter is created on every bind, given the ticket's bets, a null
                // listener and the ticket itself.
                list.setAdapter(new BetsAdapter(context, data.bets, null, data));
                // The label is the display name, then " #", then the number CurrentSession gives
                // for this ticket, for example "name #3".
                date.setText(data.getDisplayName() + " #" + CurrentSession.getCI().getTicketNumber(data));
                // Only tickets from today can still be edited
                switch (data.howOldIsTicket()) {
                    case 0:
                        edit.setVisibility(View.VISIBLE);
                        break;
                    default:
                        edit.setVisibility(View.GONE);
                        break;
                }
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while the button is shown, so a hidden edit button never
                        // starts an edit.
                        if (v.getVisibility() == View.VISIBLE)
                        {
                            onEditClick(getAdapterPosition());
                        }
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick(getAdapterPosition());
                    }
                });
                // Reset to GONE first because holders are reused. The line is shown only when the
                // previous item's date differs; the first row has pos -1 and never shows it. With
                // dates D1, D1, D2, only the third row shows the line. The previous item's date
                // must be non-null.
                int pos = getAdapterPosition() - 1;
                line.setVisibility(View.GONE);
                if (pos > -1 && !items.get(pos).date.equals(data.date)) {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
