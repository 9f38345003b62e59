/*
 * Loads the user's tickets from the server for a list-manager base class. startFetching sends a
 * fetchticket call with the user id, and each returned record holds a JSON string that Gson turns
 * into a TicketData, which then takes the record's id. The list is replaced and reversed, and
 * every listener still alive is told to update. An empty body or a failed call goes to onFailure.
 */
package com.lorvonix;

import android.util.Log;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.appSpecificUtils.retrofit.ResponseData;
import com.quaterex.serverutils.ServerItemListListener;
import com.quaterex.serverutils.ServerItemListManager;
import com.quaterex.serverutils.ServerRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.model.TicketData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketItemListManager extends ServerItemListManager<TicketData> {
    public TicketItemListManager(ServerRequest request) {
        super(TicketData.class, request);
    }

    @Override
    protected void startFetching() {
        Call<List<ResponseData<String>>> response = CurrentSession.getCI().apiInterface.fetchTickets("fetchticket", CurrentSession.getCI().getUserId());
        response.enqueue(new Callback<List<ResponseData<String>>>() {
            @Override
            public void onResponse(Call<List<ResponseData<String>>> call, Response<List<ResponseData<String>>> response) {
                isFetching = false;
                if (response.body() != null) {
                    List<ResponseData<String>> data = response.body();
                    List<TicketData> items = new ArrayList<>(data.size());
                    for (int i = 0; i < data.size(); i++) {
                        TicketData temp = new Gson().fromJson(data.get(i).data, TicketData.class);
                        // The record's id overwrites any id decoded from the JSON string.
                        temp.id = data.get(i).id;
                        items.add(temp);
                    }
                    addItemsToList(items);
                    for (WeakReference<ServerItemListListener> listener : listeners) {
                        ServerItemListListener listener1 = listener.get();
                        if (listener1 != null) {
                            listener1.onListUpdate();
                        }
                    }
                } else onFailure(null, new Error("server error"));
            }

            @Override
            public void onFailure(Call<List<ResponseData<String>>> call, Throwable t) {
                Log.d(ImageLoader.TAG, "onFailure() called with: " + "call = [" + call + "], t = [" + t.getMessage() + "]");
                // This parser message means the response body was empty. That case is treated as
                // no more tickets, so listeners are updated, and the failure is still passed on
                // below.
                if (t.getMessage() != null && t.getMessage().contains("End of input at line 1 column 1")) {
                    isAllItemFetched = true;
                    for (WeakReference<ServerItemListListener> listener :
                            TicketItemListManager.this.listeners) {
                        ServerItemListListener listener1 = listener.get();
                        if (listener1 != null) {
                            listener1.onListUpdate();
                        }
                    }
                }
                TicketItemListManager.this.onFailure(null, new Error(t));
            }
        });
    }

    /**
     * Replaces the whole list instead of appending, then reverses it, so server order [t1, t2, t3]
     * is shown as [t3, t2, t1].
     */
    @Override
    protected void addItemsToList(List<TicketData> newItems) {
        items.clear();
        for (int i = 0; i < newItems.size(); i++) {
            TicketData tempItem = newItems.get(i);
            items.add(tempItem);
        }
        Collections.reverse(items);
    }

}
