/*
 * Holds lists of matches and tickets, and refreshes them in place from another response.
 */
package com.lorvonix.utils;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.model.ScoreData;
import com.lorvonix.model.ValueBetData;

import java.util.ArrayList;
import java.util.List;

public class ValueBetResponse {
    public List<ValueBetData> matches = new ArrayList<>(1);
    public List<ScoreData> ticket = new ArrayList<>(1);

    /**
     * A null list in the source leaves the matching list here unchanged, and a non-null empty one
     * empties it.
     */
    public void init(ValueBetResponse response) {
        if (response.matches != null) {
            Log.d(ImageLoader.TAG, "init() called with: response = [" + response.matches.size() + "]");
            // Clearing and refilling keeps the same list objects, so existing references see the
            // new contents.
            matches.clear();
            matches.addAll(response.matches);
        }

        if (response.ticket != null) {
            ticket.clear();
            ticket.addAll(response.ticket);
        }
    }

}
