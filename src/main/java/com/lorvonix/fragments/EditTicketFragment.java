/*
 * Edits the bets of one ticket against the matches for the ticket's date, then sends the whole
 * ticket to the server as JSON. initViewWithData loads those matches from the session and, if they
 * are absent, fetches them and runs again. It copies the ticket's bets into the working tempData
 * and fills remainingMatches with every match not yet bet on. Each add, remove or match change
 * reruns updateRemainingMatchList, and adds and removes also run onMatchCountChange, so the add
 * button hides once no match remains or twelve bets exist. updateDataFromUi copies the working
 * bets back into data, and addItem or updateItem posts data, treating a numeric reply as the
 * ticket id.
 */
package com.lorvonix.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.DateUtils;
import com.quaterex.generalutils.utils.ToastUtils;
import com.quaterex.generalutils.utils.dialogs.DialogBuilderUtils;
import com.quaterex.generalutils.utils.dialogs.DialogPositiveButtonListener;
import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.serverutils.BaseServerEditFragment;
import com.quaterex.serverutils.ServerRequest;
import com.quaterex.serverutils.ServerRequestCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.ProSoccerTips;
import com.lorvonix.R;
import com.lorvonix.adapters.EditBetsAdapter;
import com.lorvonix.model.BetData;
import com.lorvonix.model.MatchData;
import com.lorvonix.model.TicketData;
import com.lorvonix.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter listener so bet rows can report removals and match changes back through
 * onListItemInteraction.
 */
public class EditTicketFragment
        extends BaseServerEditFragment<TicketData>
        implements BaseListAdapter.BaseListAdapterListener {

    private Button addMatch;
    private RecyclerView itemsView;
    private EditBetsAdapter betAdapter;
    /**
     * Working copy of the bets; data keeps its own bets until updateDataFromUi copies these over,
     * and the adapter is built on this same list, so rows reflect changes here after the matching
     * notify call.
     */
    private TicketData tempData = new TicketData();
    /**
     * All matches for the ticket's date after MatchData.getOnlyMatches; stays null until the
     * session has a match list for that date.
     */
    List<MatchData> totalMatches;
    /**
     * Matches not used by any bet; the same instance is handed to the adapter, so it is always
     * refilled in place and never replaced.
     */
    List<MatchData> remainingMatches;
    /**
     * Starts true and turns false only after match data has loaded; while true, saving is refused.
     */
    boolean isProblem = true;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_ticket;
    }

    @Override
    protected void initView() {
        itemsView = (RecyclerView) view.findViewById(R.id.list);
        ThemeUtils.applyFonts(itemsView);
        itemsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        addMatch = (Button) view.findViewById(R.id.add);
        addMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddMatchClick();
            }
        });
    }

    /**
     * Appends one bet on the first remaining match, up to twelve bets; for example, with 12 bets
     * already the size check fails and only the limit toast appears.
     */
    private void onAddMatchClick() {
        if(remainingMatches.size() == 0) {
            ToastUtils.showLongToast(R.string.no_more_match_to_add);
            addMatch.setVisibility(View.GONE);
        }
        else if (tempData.bets.size() < 12) {
            BetData data = new BetData();
            data.setMatch(remainingMatches.get(0));
            addBet(data);
            // The new bet sits at the end of the list, so its position is size minus one: going
            // from 3 to 4 bets inserts at position 3.
            itemsView.getAdapter().notifyItemInserted(tempData.getBets().size()-1);
        } else {
            ToastUtils.showLongToast(R.string.max_match_limit_reached);
        }
    }

    /**
     * Recomputes the remaining matches before the button state, because onMatchCountChange reads
     * remainingMatches.
     */
    private void addBet(BetData data) {
        tempData.bets.add(data);
        updateRemainingMatchList();
        onMatchCountChange();
        // Guards calls made before initViewWithData has built the adapter.
        if(betAdapter != null)
        betAdapter.onDataChange(data);
    }

    /**
     * By position: the bets of a ticket share id and user id, so they all compare equal.
     */
    private void removeBet(int index) {
        tempData.bets.remove(index);
        updateRemainingMatchList();
        onMatchCountChange();
    }

    /**
     * The no-match check comes first, so the button stays hidden when nothing is left even under
     * the twelve-bet limit.
     */
    private void onMatchCountChange() {
        if(remainingMatches.size() == 0) {
            addMatch.setVisibility(View.GONE);
            return;
        }
        if (tempData.bets.size() < 12) {
            addMatch.setVisibility(View.VISIBLE);
        } else {
            addMatch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewWithData() {
        // A null result sends the code to the fetch branch below.
        List<MatchData> matches = CurrentSession.getCI().getMatchListWithTicketData(data.date);
        if(matches != null) {
            totalMatches = MatchData.getOnlyMatches(matches);
            isProblem = false;
            // Cleared first so running this method again starts from the ticket's bets instead of
            // appending to them.
            tempData.bets.clear();
            tempData.bets.addAll(data.bets);
            // Created before the adapter so the adapter and this fragment share one list.
            remainingMatches = new ArrayList<>();
            updateRemainingMatchList();
            // A ticket without bets opens the selection dialog, which demands between 2 and 12
            // matches.
            if(tempData.bets.size() == 0) {
                showAddMatchDialog();
            }
            betAdapter = new EditBetsAdapter(getActivity(), tempData.bets, this, remainingMatches);
            itemsView.setAdapter(betAdapter);
        }
        else {
            // Fetches the matches and, on success, calls this method again so it takes the branch
            // above; on failure isProblem is set, so saving is refused.
            CurrentSession.getCI().fetchOlderMatchData(data.date, new ServerRequestCallback() {
                @Override
                public void onSuccess(ServerRequest request, Object entity) {
                    initViewWithData();
                    hideLoadingBar();
                }

                @Override
                public void onFailure(ServerRequest request, Error error) {
                    isProblem = true;
                    hideLoadingBar();
                    ToastUtils.showLongToast(R.string.server_error);
                }
            });
        }
    }

    /**
     * Rebuilds the list as all matches minus those already used by bets, relying on MatchData
     * equality for removeAll; needs totalMatches loaded. Example: matches A, B, C with bets on A
     * and C leave only B.
     */
    protected void updateRemainingMatchList() {
        remainingMatches.clear();
        remainingMatches.addAll(totalMatches);
        List<MatchData> bets = BetData.getMatchesFromList(tempData.bets);
        remainingMatches.removeAll(bets);
    }

    @Override
    protected void setServerRequest() {
        saveUpdateParameterKey = "json";
    }

    @Override
    protected void setDataForBundle(Bundle bundle) {
        // The ticket arrives serialized under "obj", and receiving it here marks the fragment as
        // editing an existing ticket.
        data = (TicketData) bundle.getSerializable("obj");
        isEditing = true;
    }

    @Override
    protected void addParameterToRequest(ServerRequest request) {

    }

    @Override
    protected String getDataForSaving() {
        return null;
    }

    /**
     * Both save callbacks call this with the ticket itself; a new ticket is also added to the
     * session's local ticket list, and the activity closes in either case.
     */
    @Override
    protected void onSuccessfulUpdate(ServerRequest request, Object entity) {
        if (!isEditing) {
            CurrentSession.getCI().getLocalData().tickets.add((TicketData) entity);
            ToastUtils.showLongToast(R.string.successful_save);
            ((ProSoccerTips) getActivity().getApplication()).sendTrackerAction("Action", "Ticket Add");
        } else {
            ToastUtils.showLongToast(R.string.successful_update);
            ((ProSoccerTips) getActivity().getApplication()).sendTrackerAction("Action", "Ticket Update");
        }
        getActivity().finish();
    }

    @Override
    protected void onSuccessFullyDelete(ServerRequest request, Object entity) {

    }

    @Override
    protected void setData() {
        // A fresh ticket takes the session's server date, not the device clock.
        data = new TicketData();
        data.date = DateUtils.dateToString(CurrentSession.getCI().serverDate);
    }

    @Override
    protected long getMinTimeForEditText(EditText editText) {
        return 0;
    }

    @Override
    protected long getMinDateForEditText(EditText editText) {
        return System.currentTimeMillis();
    }

    @Override
    protected boolean isValidUi() {
        // Without the match data the bets can't be checked, and the working list was never
        // filled, so nothing is copied or sent.
        if (isProblem) {
            ToastUtils.showLongToast(R.string.out_of_sync_with_server);
            return false;
        }
        return true;
    }

    @Override
    protected void updateDataFromUi() {
        // Clearing first keeps repeated calls from duplicating bets.
        data.bets.clear();
        data.bets.addAll(tempData.bets);
    }

    @Override
    protected void addItem() {
        // Checked again here as well as in isValidUi.
        if(isProblem) {
            ToastUtils.showLongToast(R.string.out_of_sync_with_server);
        }
        else {
            showLoadingBar(getString(R.string.saving));
            Log.d(ImageLoader.TAG, "addItem() called....." + new Gson().toJson(data));
            // Sends the whole ticket as JSON under the saveticket action with the current user id;
            // the reply is a plain string.
            Call<String> call = CurrentSession.getCI().apiInterface.saveTicket("saveticket",CurrentSession.getCI().getUserId(),new Gson().toJson(data));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    hideLoadingBar();
                    // Retrofit gives a null body for unsuccessful statuses, which is reported as a
                    // network problem.
                    if(response.body() != null) {
                        try {
                            // the server answers with the numeric id on success, otherwise with an error message
                            Integer.parseInt(response.body());
                            // parseInt only validates; the id is stored as the reply string
                            // itself, such as "57".
                            data.id = response.body();
                            onSuccessfulUpdate(null,data);
                            Log.d(ImageLoader.TAG, "addItem() called" + new Gson().toJson(data));
                        } catch (Exception e) {
                            ToastUtils.showLongToast(response.body());
                        }
                    }
                    else
                        ToastUtils.showLongToast(R.string.network_issue);
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideLoadingBar();
                    ToastUtils.showLongToast(R.string.network_issue);
                }
            });
        }
    }

    @Override
    protected void updateItem() {
        showLoadingBar(getString(R.string.updating));
        // Same reply handling as addItem, but sends the editticket action with the existing id; a
        // numeric reply overwrites data.id.
        Call<String> call = CurrentSession.getCI().apiInterface.editTicket("editticket",CurrentSession.getCI().getUserId(),data.id,new Gson().toJson(data));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideLoadingBar();
                if(response.body() != null) {
                    try {
                        Integer.parseInt(response.body());
                        data.id = response.body();
                        onSuccessfulUpdate(null,data);
                        Log.d(ImageLoader.TAG, "addItem() called" + new Gson().toJson(data));
                    } catch (Exception e) {
                        ToastUtils.showLongToast(response.body());
                    }
                }
                else
                    ToastUtils.showLongToast(R.string.network_issue);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideLoadingBar();
                ToastUtils.showLongToast(R.string.network_issue);
            }
        });
    }

    @Override
    public void onListItemInteraction(Bundle bundle) {
        // The adapter marks a removal by including a "type" key; any other bundle means the bet at
        // "index" changed its match.
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                int index = bundle.getInt("index");
                removeBet(index);
                // removeBet has already recomputed the remaining list and the button, so only the
                // row removal is announced.
                itemsView.getAdapter().notifyItemRangeRemoved(index,1);
            } else {
                int index = bundle.getInt("index");
                // The bet count is unchanged, so only the remaining list and the changed row are
                // refreshed and the button is left as is.
                updateRemainingMatchList();
                itemsView.getAdapter().notifyItemChanged(index);
            }
        }
    }

    @Override
    public boolean fetchMoreItemsIfAvailable() {
        return false;
    }

    /**
     * Shows a non-cancelable multi-choice list; the checked flags live in a final array shared by
     * all the listener callbacks.
     */
    private void showAddMatchDialog() {
        List<String> matchNames = new ArrayList<>();
        // This dialog opens only when the ticket has no bets, so remainingMatches then holds every
        // match of totalMatches in the same order, and isMatchSelectedFine maps indexes through
        // totalMatches.
        matchNames.addAll(MatchData.getNameList(remainingMatches));

        final boolean[] checkedItem = new boolean[matchNames.size()];
        for(int i=0; i<matchNames.size();i++)
            checkedItem[i] = false;

        Dialog dialog = DialogBuilderUtils.getMultipleItemListDialog(getActivity(),R.string.select_match_for_bet,0
                , matchNames.toArray(new String[0])
                , checkedItem, true, new DialogPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        onMatchSelected(checkedItem);
                    }

                    @Override
                    public void onNeutralButtonClick(DialogInterface dialog, int which) {
                        // which packs index and state: the remainder by CHECKED_ITEM_OFFSET is the
                        // item index and the quotient is the flag, so OFFSET + 3 checks item 3
                        // while plain 3 unchecks it.
                        int index = which % DialogBuilderUtils.CHECKED_ITEM_OFFSET;
                        checkedItem[index] = (which / DialogBuilderUtils.CHECKED_ITEM_OFFSET != 0); // 0 means unchecked , another value means checked
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        // Declining to pick matches leaves the screen, since a ticket without bets
                        // is not edited further.
                        getActivity().finish();
                    }
                });

        // AlertDialog dismisses on any button click, and getButton returns the button only once
        // shown, so the positive listener is replaced here to close the dialog only on a valid
        // selection.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isMatchSelectedFine(checkedItem)) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    private void onMatchSelected(boolean[] checkedItem) {

    }

    /**
     * Accepts 2 to 12 checked items; on success adds one bet per checked match in list order and
     * returns true, otherwise shows the bound and returns false so the dialog stays open. Example:
     * 1 checked shows the minimum message, 5 checked adds five bets.
     */
    private boolean isMatchSelectedFine(boolean[] checkedItem) {
        int count = 0;
        for(int i=0; i < checkedItem.length; i++) {
            if(checkedItem[i])
                count++;
        }
        if(count < 2) {
            // The first 2 chooses the plural form and the second fills the number into the
            // message.
            ToastUtils.showLongToast(getResources().getQuantityString(R.plurals.min_match_bet, 2, 2));
        }
        else if(count > 12) {
            ToastUtils.showLongToast(getResources().getQuantityString(R.plurals.max_match_bet, 12, 12));
        }
        else {
            for(int i=0; i < checkedItem.length; i++) {
                if(checkedItem[i]) {
                    BetData data = new BetData();
                    data.setMatch(totalMatches.get(i));
                    addBet(data);
                    itemsView.getAdapter().notifyItemInserted(tempData.getBets().size()-1);
                }
            }
            return true;
        }
        return false;
    }
}
