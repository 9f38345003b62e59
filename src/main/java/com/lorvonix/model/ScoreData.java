/*
 * Finished-match score with up to three pick fields. It gives the pick to show and a colour
 * resource for whether a single or double pick came true.
 */
package com.lorvonix.model;

import android.text.TextUtils;

import com.lorvonix.R;
import com.lorvonix.utils.Constants;

public class ScoreData {
    public String competition;
    public String home_team;
    public String away_team;
    public String home_team_score;
    public String away_team_score;
    public String status;
    public String time;

    public String t_spick;
    public String t_dpick;
    public String t_ou;
    /**
     * Parsed as an int in ValueBetFragment, where values below the package threshold are removed.
     */
    public String t_flag;

    public String getDisplayName() {
        return home_team+" - "+away_team;
    }

    /**
     * Priority order is single pick, then double pick, then over/under. It returns the chosen
     * field itself, or "" when all are empty.
     */
    public String getValueBet() {
        if (!TextUtils.isEmpty(t_spick)) return t_spick;
        else if (!TextUtils.isEmpty(t_dpick)) return t_dpick;
        else if (!TextUtils.isEmpty(t_ou)) return t_ou;
        else return "";
    }

    /**
     * Returns a colour resource id. The result is transparent unless status contains "fin". On a
     * finished match, a wrong single pick gives red and a right one gives green. "1X" and "X2" are
     * checked by Constants, "X" stays green, and other double picks and over/under give
     * transparent.
     */
    public int getColor() {
        if(status == null || !status.contains("fin")) return android.R.color.transparent;
        int red = R.color.red, green = R.color.green;
        int totalGoals = Constants.properInt(home_team_score) + Constants.properInt(away_team_score);
        String betOn = getValueBet();

        // == works because getValueBet returns the field reference itself, so identity shows which
        // field was chosen.
        if(betOn == t_spick) {
            String calculatedValue = Constants.calculateSP(home_team_score, away_team_score);
            if(!t_spick.equalsIgnoreCase(calculatedValue)) {
                green = red;
            }
        }else if(betOn == t_dpick) {
            if(t_dpick.equalsIgnoreCase("1X")){
                if(!Constants.isDP1XGreen(home_team_score, away_team_score))
                    green = red;
            }else if(t_dpick.equalsIgnoreCase("X2")){
                if(!Constants.isDPX2Green(home_team_score, away_team_score))
                    green = red;
            }else if(t_dpick.equalsIgnoreCase("X")) {
                // a draw pick stays green
            }
            else
                green = android.R.color.transparent;
        }else if(betOn == t_ou) {
            green = android.R.color.transparent;
        }else{
            green = android.R.color.transparent;
        }

        return green;
    }
}
