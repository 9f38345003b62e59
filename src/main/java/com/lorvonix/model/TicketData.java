/*
 * Ticket of bets tied to a date string. Its display name is "today" or "yesterday" by its age in
 * days against the server date, and otherwise the raw date.
 */
package com.lorvonix.model;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.appSpecificUtils.MyApplication;
import com.quaterex.generalutils.utils.DateUtils;
import com.lorvonix.R;
import com.lorvonix.base.BaseData;

import java.util.ArrayList;
import java.util.List;

public class TicketData extends BaseData {
    public String date;
    public List<BetData> bets;

    public TicketData() {
        date = "";
        // Starts with no bets and an empty date.
        bets = new ArrayList<>(12);
    }

    public List<BetData> getBets() {
        return bets;
    }

    public void setBets(List<BetData> bets) {
        this.bets = bets;
    }

    public String getDisplayName() {
        // For example, an age of 0 shows the today string, 1 shows the yesterday string, and 5
        // shows date as stored.
        int days = howOldIsTicket();
        String name;
        switch (days){
            case 0:
                name = MyApplication.getAppContext().getString(R.string.today);
                break;
            case 1:
                name = MyApplication.getAppContext().getString(R.string.yesterday);
                break;
            default:
                name = date;
                break;
        }
        return name;
    }

    public int howOldIsTicket() {
        // Difference between the session's server date and the parsed date, as computed by
        // DateUtils.dateDifferenceInDays.
        return DateUtils.dateDifferenceInDays(CurrentSession.getCI().serverDate, DateUtils.stringToDate(date));
    }
}
