/*
 * Lists in-app products from SkuDetails. Each row shows the product's price, its description and a
 * shortened title. Click handling comes from the base classes, and long presses are left
 * unhandled.
 */
package com.lorvonix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.generalutils.utils.recyclerView.ClickableRecyclerViewHolder;
import com.quaterex.generalutils.utils.recyclerView.OnRecyclerViewHolderClickListener;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.lorvonix.R;
import com.lorvonix.utils.ThemeUtils;

import java.util.List;

public class ShopAdapter extends BaseListAdapter<SkuDetails, ShopAdapter.ShopHolder> {

    public ShopAdapter(Context context, List<SkuDetails> items, BaseListAdapterListener listener) {
        super(context, items, listener);
    }

    @Override
    protected ShopHolder getViewHolder(View v, int viewType) {
        return new ShopHolder(v, this);
    }

    @Override
    protected int getRowLayoutId(int viewType) {
       return R.layout.row_in_app;
    }

    @Override
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder v, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    public class ShopHolder extends ClickableRecyclerViewHolder<SkuDetails> {

        /**
         * Package-private views filled once in initViews and reused on every bind.
         */
        TextView price;
        TextView title;
        TextView description;

        public ShopHolder(View itemView, OnRecyclerViewHolderClickListener listener) {
            super(itemView, listener);
        }

        @Override
        protected void initViews(View view) {
            ThemeUtils.applyFonts(view);
            price = (TextView) view.findViewById(R.id.price);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
        }

        @Override
        public void updateView(SkuDetails data) {
            // Null data leaves the row as it was last bound.
            if (data != null)
            {
                price.setText(data.getPrice());
                // Keeps the title text before the first "(", including any space before it. "Coins
                // (Game)" shows "Coins ", a title with no "(" stays whole, and a title starting
                // with "(" shows an empty string.
                title.setText(data.getTitle().split("\\(")[0]);
                description.setText(data.getDescription());
            }
        }
    }
}
