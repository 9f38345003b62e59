/*
 * Shows a list of BetData as editable rows and writes each change the user makes straight back
 * into the bound BetData. Each row has the bet's match, radio groups for the winner and the double
 * choice, and spinners for goal and goal type. Tapping the match opens a single-choice dialog with
 * the current match first and the remaining matches after it. Confirming sets the new match and
 * sends the listener a Bundle holding the row "index". Deleting sends "index" plus "type" "delete"
 * unless only two bets remain. matchNames is rebuilt from matchList after a match change, a delete
 * and onDataChange, and selectedMatchIndex carries the chosen dialog row between the dialog's
 * callbacks.
 */
package com.lorvonix.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaterex.generalutils.utils.MyUtils;
import com.quaterex.generalutils.utils.ToastUtils;
import com.quaterex.generalutils.utils.dialogs.DialogBuilderUtils;
import com.quaterex.generalutils.utils.dialogs.DialogPositiveButtonListener;
import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.generalutils.utils.recyclerView.ClickableRecyclerViewHolder;
import com.quaterex.generalutils.utils.recyclerView.OnRecyclerViewHolderClickListener;
import com.lorvonix.R;
import com.lorvonix.model.BetData;
import com.lorvonix.model.MatchData;
import com.lorvonix.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class EditBetsAdapter extends BaseListAdapter<BetData, EditBetsAdapter.Holder> {

    /**
     * The caller's remainingMatches list, held by reference. Position i here is dialog row i + 1.
     */
    private List<MatchData> matchList;
    /**
     * Names of matchList in the same order. The list object is kept and refilled, never replaced.
     */
    private List<String> matchNames;
    /**
     * Dialog row picked last. Row 0 is the bet's current match, so matchList index is this value
     * minus one.
     */
    private int selectedMatchIndex;

    public EditBetsAdapter(Context context, List<BetData> items, BaseListAdapter.BaseListAdapterListener listener, List<MatchData> remainingMatches) {
        super(context, items, listener);
        matchList = remainingMatches;
        // The size only sets the starting capacity; updateMatchNames fills the list.
        matchNames = new ArrayList<>(matchList.size());
        updateMatchNames();
    }

    /**
     * Refills in place from matchList. If matchList changes without this call, the dialog's names
     * no longer line up with the matches that onMatchSelection picks by index.
     */
    private  void updateMatchNames() {
        matchNames.clear();
        matchNames.addAll(MatchData.getNameList(matchList));
    }

    @Override
    protected Holder getViewHolder(View v, int viewType) {
        return new Holder(v, this);
    }

    @Override
    protected int getRowLayoutId(int viewType) {
        return R.layout.row_edit_bet;
    }

    @Override
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder v, int position) {
        return false;
    }

    private void showMatchListDialog(final int position) {
        // Entry 0 is the bet's current match, the remaining matches follow it
        String[] names = new String[matchNames.size() + 1];
        // Copies each name one slot later. With matchNames ["A", "B"], i runs 1 to 2 and the array
        // becomes [current, "A", "B"].
        for (int i = 1; i < matchNames.size() + 1; i++) {
            names[i] = matchNames.get(i-1);
        }
        names[0] = items.get(position).getDisplayName();
        // Reset on each opening. Confirming without a neutral-button callback then gives 0, which
        // onMatchSelection turns into -1, and the bet keeps its match.
        selectedMatchIndex = 0;
        DialogBuilderUtils.getSingleItemListDialog(context, R.string.select_match, 0, names, new DialogPositiveButtonListener() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                // Confirming hands over to onMatchSelection. The row it applies comes from
                // selectedMatchIndex as set by the neutral-button callback.
                onMatchSelection(position, which);
            }

            @Override
            public void onNeutralButtonClick(DialogInterface dialog, int which) {
                selectedMatchIndex = which;
            }
        }).show();
    }

    /**
     * Gets the new match from selectedMatchIndex, not from the position argument. Example: dialog
     * row 2 becomes 1 and picks matchList.get(1), the second remaining match. Row 0 becomes -1 and
     * leaves the bet unchanged.
     */
    private void onMatchSelection(int adapterPosition, int position) {
        // Shift past the leading "current match" entry to get the matchList index
        selectedMatchIndex--;
        if (selectedMatchIndex > -1) {
            items.get(adapterPosition).setMatch(matchList.get(selectedMatchIndex));
            // The Bundle carries only "index", with no "type", which tells the listener this is a
            // match change rather than a delete. Names are refreshed after the listener runs, so
            // changes it makes to the shared matchList appear in the next dialog.
            if (listener != null)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("index", adapterPosition);
                listener.onListItemInteraction(bundle);
                updateMatchNames();
            }
        }
    }

    /**
     * The argument is not read. Any data change just rebuilds the dialog's name list.
     */
    public void onDataChange(BetData data) {
        updateMatchNames();
    }

    /**
     * One row. Views are looked up once in initViews, and updateView rebinds them each time the
     * holder is reused.
     */
    public class Holder extends ClickableRecyclerViewHolder<BetData> {

        public TextView match;
        public RadioGroup bet;
        public RadioGroup doubleWinner;
        public Spinner goal, goalType;
        public View edit, delete;

        public Holder(View itemView, OnRecyclerViewHolderClickListener listener) {
            super(itemView, listener);
        }

        @Override
        protected void initViews(View view) {
            ThemeUtils.applyFonts(view);
            match = (TextView) view.findViewById(R.id.match);
            bet = (RadioGroup) view.findViewById(R.id.bets);
            doubleWinner = (RadioGroup) view.findViewById(R.id.double_grp);
            goal = (Spinner) view.findViewById(R.id.goal);
            edit = view.findViewById(R.id.edit);
            delete = view.findViewById(R.id.delete);
            // Spinner entries come from the goals array, so the selected position is the value
            // stored in BetData.goal. goalType works the same way with goal_bet_type.
            goal.setAdapter(MyUtils.getSpinnerAdapter(view.getContext(), view.getContext().getResources().getStringArray(R.array.goals)));
            goalType = (Spinner) view.findViewById(R.id.goal_type);
            goalType.setAdapter(MyUtils.getSpinnerAdapter(view.getContext(), view.getContext().getResources().getStringArray(R.array.goal_bet_type)));
            ThemeUtils.setFontSize(14, match, doubleWinner, goal, bet, goalType);
        }

        @Override
        public void updateView(final BetData data) {
            if (data != null) {
                match.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, so the dialog
                        // targets the row's current place in the list.
                        showMatchListDialog(getAdapterPosition());
                    }
                });
                match.setText(data.getDisplayName());
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItem(getAdapterPosition());
                    }
                });
                // The listeners of the holder's last bind are cleared first, so checking this
                // bet's buttons doesn't write into the previous bet.
                bet.setOnCheckedChangeListener(null);
                doubleWinner.setOnCheckedChangeListener(null);
                ((RadioButton)bet.getChildAt(data.winner)).setChecked(true);
                bet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The winner is stored as the child index of the checked button. The
                        // double choice is then moved so that its checked label contains the
                        // picked outcome: 0 needs "1" and otherwise checks child 0; 1 needs "X"
                        // and otherwise checks child 1; 2 needs "2" and otherwise checks child 1.
                        RadioButton v = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                        int idx = group.indexOfChild(v);
                        data.setWinner(idx);
                        switch (idx) {
                            case 0:
                                v = (RadioButton) doubleWinner.findViewById(doubleWinner.getCheckedRadioButtonId());
                                if (!v.getText().toString().contains("1")) {
                                    doubleWinner.check(doubleWinner.getChildAt(0).getId());
                                }
                                break;
                            case 1:
                                v = (RadioButton) doubleWinner.findViewById(doubleWinner.getCheckedRadioButtonId());
                                if (!v.getText().toString().contains("X")) {
                                    doubleWinner.check(doubleWinner.getChildAt(1).getId());
                                }
                                break;
                            case 2:
                                v = (RadioButton) doubleWinner.findViewById(doubleWinner.getCheckedRadioButtonId());
                                if (!v.getText().toString().contains("2")) {
                                    doubleWinner.check(doubleWinner.getChildAt(1).getId());
                                }
                                break;
                        }
                    }
                });
                ((RadioButton) doubleWinner.getChildAt(data.doubleWinner)).setChecked(true);
                doubleWinner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View v = group.findViewById(group.getCheckedRadioButtonId());
                        int idx = group.indexOfChild(v);
                        data.setDoubleWinner(idx);
                    }
                });
                // The spinner position maps directly to the index in the goals array, for example
                // position 3 stores goal 3.
                goal.setSelection(data.goal);
                goal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        data.setGoal(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                goalType.setSelection(data.goalType);
                goalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        data.setGoalType(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    /**
     * Deleting needs more than two items, so at least two bets always remain. With exactly two,
     * only a toast is shown, with the plural resource given a count of 2. The "type" "delete"
     * entry tells the listener this Bundle is a delete and not a match change.
     */
    private void deleteItem(final int adapterPosition) {
        if (items.size() > 2)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("index", adapterPosition);
            bundle.putString("type", "delete");
            listener.onListItemInteraction(bundle);
            updateMatchNames();
        }
        else
        {
            ToastUtils.showLongToast(context.getResources().getQuantityString(R.plurals.min_match_bet_required, 2, 2));
        }
    }




}
