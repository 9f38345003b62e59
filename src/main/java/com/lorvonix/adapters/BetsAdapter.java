/*
 * Lists the bets of one ticket as rows built from row_bet, each showing the match name plus the
 * winner, double-chance and goal picks taken from string arrays by index. The constructor loads
 * the matches for the ticket's date from the session. If none are held, it requests older match
 * data and redraws all rows when that data arrives. When binding a row, a bet with no match yet is
 * linked to one from that list. applyResult colors each pick green or red against the final score
 * once the match status contains "fin".
 */
package com.lorvonix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.generalutils.utils.recyclerView.ClickableRecyclerViewHolder;
import com.quaterex.generalutils.utils.recyclerView.OnRecyclerViewHolderClickListener;
import com.quaterex.serverutils.ServerRequest;
import com.quaterex.serverutils.ServerRequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.R;
import com.lorvonix.model.BetData;
import com.lorvonix.model.MatchData;
import com.lorvonix.model.TicketData;
import com.lorvonix.utils.Constants;
import com.lorvonix.utils.ThemeUtils;

import java.util.List;

public class BetsAdapter extends BaseListAdapter<BetData, BetsAdapter.Holder> {

    /**
     * Stays null until matches for the ticket date are available, and getMatchFor is only called
     * when it is not null.
     */
    List<MatchData> matches = null;
    /**
     * Both colors are resolved once in the constructor, so applyResult does not look them up for
     * every row.
     */
    int greenColor = 0;
    int redColor = 0;

    public BetsAdapter(Context context, List<BetData> items, BaseListAdapterListener listener, TicketData ticketData) {
        super(context, items, listener);
        redColor = context.getResources().getColor(R.color.red);
        greenColor = context.getResources().getColor(R.color.green);

        // ticketData must not be null; the date is final so the callback below can use it.
        final String date = ticketData.date;
        matches = CurrentSession.getCI().getMatchListWithTicketData(date);

        // On success the list is read again and every row is bound again, so results appear
        // without a reload; on failure matches stays null and rows show their picks with no result
        // colors.
        if (matches == null) {
            // need to fetch older match data
            CurrentSession.getCI().fetchOlderMatchData(date, new ServerRequestCallback() {
                @Override
                public void onSuccess(ServerRequest req, Object dataObject) {
                    matches = CurrentSession.getCI().getMatchListWithTicketData(date);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(ServerRequest req, Error error) {

                }
            });
        }
    }

    @Override
    protected Holder getViewHolder(View view, int viewType) {
        return new Holder(view, this);
    }

    @Override
    protected int getRowLayoutId(int viewType) {
        return R.layout.row_bet;
    }

    @Override
    public boolean recyclerViewListItemLongClicked(RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }


    public class Holder extends ClickableRecyclerViewHolder<BetData> {

        public TextView match;
        public TextView winner;
        public TextView doubleWinner;
        public TextView goal;


        public Holder(View view, OnRecyclerViewHolderClickListener itemClickListener) {
            super(view, itemClickListener);
        }

        @Override
        protected void initViews(View view) {

            ThemeUtils.applyFonts(view);
            Log.d("TAG", "initViews() called with: view............. []");
            match = view.findViewById(R.id.tv_normal_match);
            winner = view.findViewById(R.id.tv_normal_col3);
            doubleWinner = view.findViewById(R.id.tv_normal_col4);
            goal = view.findViewById(R.id.tv_normal_col5);

            ThemeUtils.setFontSize(14, match, winner, doubleWinner, goal);
        }

        @Override
        public void updateView(final BetData data) {
            Log.d(ImageLoader.TAG, "updateView() called with: data............. = [" + data + "]");
            Resources r = context.getResources();

            if (data != null) {

                if (match != null) {
                    match.setText(data.getDisplayName());
                }

                // Row background is chosen from the adapter position by
                // Constants.getContainedColor.
                view.setBackgroundColor(r.getColor(Constants.getContainedColor(getAdapterPosition())));

                // Each bind first resets all three pick backgrounds to transparent, so a recycled
                // view cannot keep the previous row's green or red; applyResult then colors only
                // rows whose match has finished.
                int transparentColor = r.getColor(android.R.color.transparent);

                // The bet fields are used directly as array indexes, so a value outside an array's
                // length throws ArrayIndexOutOfBoundsException here.
                winner.setText(context.getResources().getStringArray(R.array.winner_bets)[data.winner]);
                winner.setBackgroundColor(transparentColor);

                doubleWinner.setText(r.getStringArray(R.array.double_winner_bets)[data.doubleWinner]);
                doubleWinner.setBackgroundColor(transparentColor);

                // Goal text is the goal-type string, a space, then the goal line; applyResult
                // later checks this text for "O" and reads the line again by index.
                String g = r.getStringArray(R.array.goal_bet_type)[data.goalType] + " " + r.getStringArray(R.array.goals)[data.goal];
                goal.setText(g);
                goal.setBackgroundColor(transparentColor);

                // Once found, the match is stored on the bet, so later binds skip the lookup.
                if (data.getMatch() == null && matches != null)
                    data.setMatch(getMatchFor(data.matchId));

                if (data.getMatch() != null)
                    applyResult(data);
            }

        }

        private void applyResult(BetData data) {

            MatchData model = data.getMatch();

            // Category entries in the match list get no result coloring.
            if (model.isCategory)
                return;
            String matchStatus = model.status;
            String homeTeamScore;
            String awayTeamScore;

            if (matchStatus != null && matchStatus.contains("fin")) {
                homeTeamScore = model.homeTeamScore;
                awayTeamScore = model.awayTeamScore;

                // Goal total used for the over/under check, built from both scores through
                // Constants.properInt.
                int goalSum = Constants.properInt(homeTeamScore) + Constants.properInt(awayTeamScore);

                // Results are judged from the texts currently shown, not from the bet's indexes,
                // so these depend on the array strings.
                String dp = doubleWinner.getText().toString();
                String g = goal.getText().toString();

                String calculatedSP = Constants.calculateSP(homeTeamScore, awayTeamScore);

                // The case-insensitive comparison with Constants.calculateSP decides the winner
                // pick: equal text is green, anything else red.
                if (winner.getText().toString().equalsIgnoreCase(calculatedSP))
                    winner.setBackgroundColor(greenColor);
                else
                    winner.setBackgroundColor(redColor);

                // "1X" and "X2" are checked against the score, "X" is always green, and any other
                // text keeps the transparent background.
                if (dp.equalsIgnoreCase("1X")) {
                    doubleWinner.setBackgroundColor(Constants.isDP1XGreen(homeTeamScore, awayTeamScore) ? greenColor : redColor);
                } else if (dp.equalsIgnoreCase("X2")) {
                    doubleWinner.setBackgroundColor(Constants.isDPX2Green(homeTeamScore, awayTeamScore) ? greenColor : redColor);
                } else if (dp.equalsIgnoreCase("X")) {
                    doubleWinner.setBackgroundColor(greenColor);
                }

                // If the goal-line string does not parse as a number, 0.5 is used.
                float val = 0.5f;
                try {
                    val = Float.parseFloat(context.getResources().getStringArray(R.array.goals)[data.goal]);
                } catch (Exception e) {
                }
                // Goal text containing "O" is treated as over and anything else as under; with a
                // 2-1 score (sum 3) and a line of 2.5, over turns green and under turns red.
                if (g.contains("O")) {
                    if (goalSum > val) {
                        goal.setBackgroundColor(greenColor);
                    } else
                        goal.setBackgroundColor(redColor);
                } else {
                    if (goalSum < val)
                        goal.setBackgroundColor(greenColor);
                    else
                        goal.setBackgroundColor(redColor);
                }
            }
        }
    }

    /**
     * Linear search that compares each match's display name with the bet's matchId and returns the
     * first hit, or null if none matches.
     */
    private MatchData getMatchFor(String matchId) {
        for (int i = 0; i < matches.size(); i++) {
            if (matches.get(i).getDisplayName().equals(matchId))
                return matches.get(i);
        }
        return null;
    }
}
