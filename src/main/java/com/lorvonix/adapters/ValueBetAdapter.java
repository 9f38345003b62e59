/*
 * Shows a list of ValueBetData, one row per item with the match's display name and its value. The
 * value cell is colored from a color resource the item supplies. It uses the same row_value_bet
 * layout and view ids as ScoreAdapter, while the base classes build rows and handle clicks.
 */
package com.lorvonix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.generalutils.utils.recyclerView.ClickableRecyclerViewHolder;
import com.quaterex.generalutils.utils.recyclerView.OnRecyclerViewHolderClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.R;
import com.lorvonix.model.ValueBetData;
import com.lorvonix.utils.ThemeUtils;

import java.util.List;

public class ValueBetAdapter extends BaseListAdapter<ValueBetData, ValueBetAdapter.Holder> {

    public ValueBetAdapter(Context context, List<ValueBetData> items, BaseListAdapter.BaseListAdapterListener listener) {
        super(context, items, listener);
    }

    @Override
    protected Holder getViewHolder(View v, int viewType) {
        return new Holder(v, this);
    }

    @Override
    protected int getRowLayoutId(int viewType) {
        // Also used by ScoreAdapter. Changing view ids in this layout affects both adapters.
        return R.layout.row_value_bet;
    }

    @Override
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder v, int position) {
        // Returns false, so long presses are left unhandled.
        return false;
    }

    public class Holder extends ClickableRecyclerViewHolder<ValueBetData> {

        public TextView match;
        public TextView winner;

        public Holder(View itemView, OnRecyclerViewHolderClickListener listener) {
            super(itemView, listener);
        }

        @Override
        protected void initViews(View view) {
            ThemeUtils.applyFonts(view);
            // Debug log only; it does not change the row.
            Log.d("TAG", "initViews() called with: view............. []");
            match = (TextView) view.findViewById(R.id.tv_normal_match);
            // The third-column view holds the value text, and its background is recolored on each
            // bind.
            winner = (TextView) view.findViewById(R.id.tv_normal_col3);
            ThemeUtils.setFontSize(14, match, winner);
        }

        @Override
        public void updateView(ValueBetData data) {
            Log.d(ImageLoader.TAG, "updateView() called with: data............. = [" + data + "]");
            if (data != null)
            {
                match.setText(data.getDisplayName());
                winner.setText(data.getValueBet());
                // getColor() must return a color resource id, which is resolved through the
                // adapter's context each time a row is bound.
                winner.setBackgroundColor(context.getResources().getColor(data.getColor()));
            }
        }

        private void applyResult(ValueBetData data) {
        }
    }
}
