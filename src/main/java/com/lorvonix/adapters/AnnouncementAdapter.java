/*
 * Shows announcements as rows built from row_announcement through the shared list adapter base.
 * Holder finds the title, date and description views, applies the app fonts and sets the
 * description to size 14. Holder then fills each row from AnnouncementData, turning the stored
 * date string back into a date and formatting it with DATE_FORMAT_2. Long clicks are not handled.
 */
package com.lorvonix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaterex.generalutils.utils.DateUtils;
import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.generalutils.utils.recyclerView.ClickableRecyclerViewHolder;
import com.quaterex.generalutils.utils.recyclerView.OnRecyclerViewHolderClickListener;
import com.lorvonix.R;
import com.lorvonix.model.AnnouncementData;
import com.lorvonix.utils.ThemeUtils;

import java.util.List;

public class AnnouncementAdapter extends BaseListAdapter<AnnouncementData, AnnouncementAdapter.Holder> {


    public AnnouncementAdapter(Context context, List<AnnouncementData> items, BaseListAdapterListener listener) {
        super(context, items, listener);
    }

    @Override
    protected Holder getViewHolder(View view, int viewType) {
        // The adapter passes itself as the holder's click listener, so row clicks come back to it.
        return new Holder(view, this);
    }

    @Override
    protected int getRowLayoutId(int viewType) {
        return R.layout.row_announcement;
    }

    @Override
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder viewHolder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    public class Holder extends ClickableRecyclerViewHolder<AnnouncementData> {

        TextView title, date, message;

        public Holder(View view, OnRecyclerViewHolderClickListener itemClickListener) {
            super(view, itemClickListener);
        }

        @Override
        protected void initViews(View view) {
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            message = view.findViewById(R.id.description);

            ThemeUtils.applyFonts(view);
            ThemeUtils.setFontSize(14, message);
        }

        @Override
        public void updateView(AnnouncementData data) {
            // For null data the views are left as they are, so a recycled row keeps whatever text
            // it showed before.
            if (data != null) {
                date.setText(DateUtils.dateToString(DateUtils.DATE_FORMAT_2, DateUtils.stringToDate(data.dateTime)));
                title.setText(data.title);
                message.setText(data.msg);
            }
        }

    }
}
