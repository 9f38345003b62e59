/*
 * Lists the user's tickets from the session's shared ticket manager and opens EditTicketActivity
 * to add or edit one. On every list update, tickets three or more days older than the server date
 * are dropped from the list, the view is refreshed, and a delete call goes to the server for each
 * dropped ticket. A tapped item either asks to confirm a delete or opens the editor. Every resume
 * fetches the list again from the start, so changes made in the editor show up.
 */
package com.lorvonix.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.DateUtils;
import com.quaterex.generalutils.utils.ToastUtils;
import com.quaterex.generalutils.utils.dialogs.DialogBuilderUtils;
import com.quaterex.generalutils.utils.dialogs.DialogPositiveButtonListener;
import com.quaterex.generalutils.utils.recyclerView.StatesRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.R;
import com.lorvonix.activities.EditTicketActivity;
import com.lorvonix.adapters.TicketAdapter;
import com.lorvonix.base.AppServerListFragment;
import com.lorvonix.model.TicketData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBetsFragment extends AppServerListFragment<TicketData> {

    /**
     * Stays false until the first onListUpdate, so the add button does nothing until the list has
     * loaded.
     */
    boolean isItemFetched = false;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new TicketAdapter(getContext(), serverItemListManager.getItems(), this);
    }

    @Override
    protected void setServerList() {
        // The manager comes from the session, so its items outlive this fragment and are shared
        // with other users of ticketsItemListManager.
        serverItemListManager = CurrentSession.getCI().ticketsItemListManager;
        addClass = EditTicketActivity.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewWithData() {

    }

    @Override
    public void onFabButtonClick(int id) {
        if (isItemFetched) {
            // At five or more tickets for today, a toast appears instead of the add screen. For
            // example, a count of 5 blocks and 4 allows.
            if (CurrentSession.getCI().getTodayTicketCount() >= 5) {
                ToastUtils.showLongToast(R.string.max_ticket_limit);
            } else {
                super.onFabButtonClick(id);
            }
        }
    }

    @Override
    public void onListUpdate() {
        isItemFetched = true;
        // Tickets three or more days older than the server date are dropped locally and on the server
        List<TicketData> removedItem = new ArrayList<>();
        // Stale tickets are collected first and removed with removeAll afterwards, so the list is
        // never shortened while the loop is still indexing it.
        for (int i = 0; i < serverItemListManager.getItems().size(); i++) {
            TicketData ticketData = serverItemListManager.getItems().get(i);
            Date date = DateUtils.stringToDate(ticketData.date);
            long difference = DateUtils.dateDifferenceInDays(CurrentSession.getCI().serverDate, date);
            // For example, a ticket dated three days before serverDate gives a difference of 3 and
            // is dropped; one dated two days before gives 2 and is kept.
            if (difference >= 3) {
                removedItem.add(ticketData);
            }

        }
        serverItemListManager.getItems().removeAll(removedItem);
        // The list and its empty view are refreshed once the stale tickets are gone.
        super.onListUpdate();
        // The server deletes start only after the list has been refreshed. Each call is
        // independent, and its result is only logged.
        for (int i = 0; i < removedItem.size(); i++) {
            removeTicket(removedItem.get(i));
        }

    }

    private void removeTicket(TicketData data) {
        // Retrofit's enqueue runs the call asynchronously, so removeTicket returns before the
        // server answers and a failure never puts the ticket back.
        Call<String> removeTicket = CurrentSession.getCI().apiInterface.deleteTicket("deleteticket", CurrentSession.getCI().getUserId(), data.getId());
        removeTicket.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(ImageLoader.TAG, "onResponse() called with: call = [" + response.body() + "], response = [" + response.errorBody() + "]");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(ImageLoader.TAG, "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
            }
        });
    }

    @Override
    public void onListItemInteraction(Bundle data) {
        // A bundle with a "type" key is a delete request carrying the row index. Any other bundle
        // is passed unchanged to the editor.
        if (data.containsKey("type")) {
            showDeleteConfirmationDialog(data.getInt("index"));
        } else {
            Intent intent = new Intent(getActivity(), EditTicketActivity.class);
            intent.putExtras(data);
            // The request is started from the activity with code 213, so the result goes to the
            // activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(intent, 213);
        }
    }

    /**
     * The index is fixed when the dialog is built. On confirm, the ticket is deleted on the
     * server, removed locally, and announced to the inner adapter as removed, and then the
     * wrapping adapter redraws everything.
     */
    private void showDeleteConfirmationDialog(final int index) {

        Dialog dialog = DialogBuilderUtils.getDialog(getActivity(), new DialogPositiveButtonListener() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                TicketData data = serverItemListManager.getItems().get(index);
                removeTicket(data);
                serverItemListManager.getItems().remove(index);
                ((StatesRecyclerViewAdapter) recyclerView.getAdapter()).getAdapter().notifyItemRemoved(index);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }, R.string.remove_ticket, 0, R.string.delete, 0);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from EditTicketActivity also triggers this refetch, so added or edited tickets
        // appear.
        fetchItemsFromStart();
    }
}
