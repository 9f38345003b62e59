package com.lorvonix.model;

import com.lorvonix.base.BaseData;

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
     * The match and its value pick as ScoreData holds them, whose rules the value bets share.
     */
    private ScoreData asScoreData() {
        ScoreData score = new ScoreData();
        score.status = status;
        score.home_team_score = home_team_score;
        score.away_team_score = away_team_score;
        score.t_spick = spick;
        score.t_dpick = dpick;
        score.t_ou = ou;
        return score;
    }

    /**
     * Priority is single pick, then double pick, then over/under; empty when none are set.
     */
    public String getValueBet() {
        return asScoreData().getValueBet();
    }

    /**
     * The colour resource of the value pick's cell, by ScoreData's rules.
     */
    public int getColor() {
        return asScoreData().getColor();
    }
}
