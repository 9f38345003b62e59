/*
 * Holds one bet on a match: goal, goal type, winner and double-winner picks. The match object is
 * transient, and matchId keeps its display name for serialisation.
 */
package com.lorvonix.model;

import com.lorvonix.base.BaseData;

import java.util.ArrayList;
import java.util.List;

public class BetData extends BaseData {
    /**
     * Transient, so Gson skips it. After deserialisation it is null until setMatch is called.
     */
    private transient MatchData match;
    public int goal = 0;
    public int goalType = 0;
    public int winner = 0;
    public int doubleWinner = 0;

    /**
     * Filled from the match's display name in setMatch and returned by getDisplayName.
     */
    public String matchId = "";

    /**
     * Returns the bets' match objects in order. A null input gives an empty list. Bets whose match
     * was never set contribute null entries.
     */
    public static List<MatchData> getMatchesFromList(List<BetData> data) {
        List<MatchData> items;
        if (data != null) {
            items = new ArrayList<>(data.size());
            for(int i = 0; i<data.size(); i++) {
                items.add(data.get(i).match);
            }
        }else{
            items = new ArrayList<>(1);
        }
        return items;
    }
    public MatchData getMatch() {
        return match;
    }

    public void setMatch(MatchData match) {
        this.match = match;
        // A null match clears the object but leaves the previous matchId.
        if( match != null) {
            matchId = match.getDisplayName();
        }
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public int getDoubleWinner() {
        return doubleWinner;
    }

    public void setDoubleWinner(int doubleWinner) {
        this.doubleWinner = doubleWinner;
    }

    public String getDisplayName() {
        return matchId;
    }
}
