/*
 * Listener for taps and long presses on a RecyclerView holder at a position, plus a general event
 * call carrying a reason code, a position and an extras Bundle.
 */
package com.quaterex.generalutils.utils.recyclerView;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewHolderClickListener {
    public boolean recyclerViewListClicked(RecyclerView.ViewHolder viewHolder, int pos);
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder viewHolder, int pos);
    public void onImportantEvent(int reason, int position, Bundle extras);
}
