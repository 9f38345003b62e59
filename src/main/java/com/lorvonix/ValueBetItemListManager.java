package com.lorvonix;

import android.util.Log;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.serverutils.ServerItemListListener;
import com.quaterex.serverutils.ServerItemListManager;
import com.quaterex.serverutils.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.model.ValueBetData;
import com.lorvonix.utils.ValueBetResponse;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ValueBetItemListManager extends ServerItemListManager<ValueBetData> {

    public ValueBetItemListManager(ServerRequest req) {
        super(ValueBetData.class, req);
    }

    @Override
    protected void startFetching() {
        Call<ValueBetResponse> call = CurrentSession.getCI().apiInterface.getValueBet("getvalue_bet", 0);
        call.enqueue(new Callback<ValueBetResponse>() {

            @Override
            public void onResponse(Call<ValueBetResponse> call, Response<ValueBetResponse> response) {
                // Cleared before the body is checked, so the flag is reset on every response that
                // reaches here, empty or not.
                isFetching = false;
                if (response.body() != null) {
                    CurrentSession.getCI().valueBetResponse.init(response.body());
                    // Listeners are held weakly; any whose target has already been collected
                    // returns null and is skipped.
                    for (WeakReference<ServerItemListListener> listener : listeners) {
                        ServerItemListListener item = listener.get();
                        if (item != null) {
                            item.onListUpdate();
                        }
                    }
                } else {
                    // This resolves to the callback's own onFailure, so a missing body is logged
                    // there with call null and the message "server error", and then reaches the
                    // manager's failure handling.
                    onFailure(null, new Error("server error"));
                }
            }

            @Override
            public void onFailure(Call<ValueBetResponse> call, Throwable t) {
                Log.d(ImageLoader.TAG, "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
                // When the message contains this text, the flag is set and listeners refresh
                // first, but the general failure call below still runs afterwards.
                if (t.getMessage() != null && t.getMessage().contains("End of input at line 1 column 1")) {
                    isAllItemFetched = true;
                    for (WeakReference<ServerItemListListener> listener : listeners) {
                        ServerItemListListener item = listener.get();
                        if (item != null) {
                            item.onListUpdate();
                        }
                    }
                }
                // The qualified this is needed here, because an unqualified onFailure would call
                // this same callback method again.
                ValueBetItemListManager.this.onFailure(null, new Error(t));
            }
        });
    }

    @Override
    protected void addItemsToList(List<ValueBetData> dataList) {
        // Clearing first makes each call replace the list rather than append to it, so input [a,
        // b, c] leaves items as [c, b, a].
        items.clear();
        for (int i = 0; i < dataList.size(); i++) {

            ValueBetData tempItem = dataList.get(i);

            items.add(tempItem);
        }
        Collections.reverse(items);
    }
}
