package com.lorvonix.model;

import android.text.TextUtils;

import com.lorvonix.R;
import com.lorvonix.base.BaseData;
import com.lorvonix.utils.Constants;

/**
 * One match of the value-bet list ("matches" of getvalue_bet): the match as ScoreData has it, its
 * value pick (single pick, double pick or over/under) and the package level flag_value.
 */
public class ValueBetData extends BaseData {
    public String competition;
    public String home_team;
    public String away_team;
    public String home_team_score;
    public String away_team_score;
    public String status;
    public String time;

    public String spick;
    public String dpick;
    public String ou;
    /**
     * The lowest package level that sees this entry (see ValueBetFragment's filter).
     */
    public String flag_value;

    public String getDisplayName() {
        return home_team + " - " + away_team;
    }

    /**
     * Priority is single pick, then double pick, then over/under; empty when none are set.
     */
    public String getValueBet() {
        if (!TextUtils.isEmpty(spick)) return spick;
        else if (!TextUtils.isEmpty(dpick)) return dpick;
        else if (!TextUtils.isEmpty(ou)) return ou;
        else return "";
    }

    /**
     * The colour resource of the value pick's cell, by ScoreData's rules: only finished matches
     * are coloured, green for a won single or double pick and red for a lost one; over/under and
     * unknown picks stay transparent.
     */
    public int getColor() {
        if (status == null || !status.contains("fin")) return android.R.color.transparent;
        int red = R.color.red, green = R.color.green;
        if (!TextUtils.isEmpty(spick)) {
            return spick.equalsIgnoreCase(Constants.calculateSP(home_team_score, away_team_score)) ? green : red;
        } else if (!TextUtils.isEmpty(dpick)) {
            if (dpick.equalsIgnoreCase("1X")) {
                return Constants.isDP1XGreen(home_team_score, away_team_score) ? green : red;
            } else if (dpick.equalsIgnoreCase("X2")) {
                return Constants.isDPX2Green(home_team_score, away_team_score) ? green : red;
            } else if (dpick.equalsIgnoreCase("X")) {
                // a draw pick stays green
                return green;
            }
        }
        return android.R.color.transparent;
    }
}
