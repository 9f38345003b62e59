package com.quaterex.appSpecificUtils;

import com.lorvonix.model.TicketData;

import java.util.List;

/**
 * Data the app keeps on the device for the session.
 */
public class LocalData {
    /**
     * The ticket list manager's own item list (newest first), so a ticket added here shows in My
     * Bets at once; the next fetch replaces the list with the server's.
     */
    public List<TicketData> tickets;

    /**
     * Keeps the caller's list itself rather than a copy, so both share one list.
     */
    public LocalData(List<TicketData> tickets) {
        this.tickets = tickets;
    }
}
