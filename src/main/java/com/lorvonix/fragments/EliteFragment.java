/*
 * Subscribes an email address to a mailing list from a simple form. The field is prefilled with
 * the profile email unless the profile is already marked subscribed, and both the Subscribe button
 * and the keyboard's Done action run onSubscribeClick. That method validates the address, shows
 * the progress view and posts a SubscribeData body with a Basic authorization header. A non-null
 * reply counts as success and marks the profile subscribed when the address matches its email; a
 * null reply is reported as already subscribed.
 */
package com.lorvonix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.appSpecificUtils.MyApplication;
import com.quaterex.generalutils.utils.MyUtils;
import com.quaterex.generalutils.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvonix.ProSoccerTips;
import com.lorvonix.R;
import com.lorvonix.utils.ThemeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EliteFragment extends Fragment {

    /**
     * Both set in onCreateView; progressBar is also used by the callbacks after the request
     * returns.
     */
    private View view,progressBar;
    private TextView email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_elite, container, false);
        initView();
        return view;
    }

    private void initView() {
        ThemeUtils.applyFonts(view);
        Button subscribe = (Button) view.findViewById(R.id.send);
        subscribe.setText(R.string.subscribe);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClick();
            }
        });
        email = (TextView) view.findViewById(R.id.email);
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false leaves other editor actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubscribeClick();
                    return true;
                }
                return false;
            }
        });
        // Prefills only for a profile not yet marked subscribed.
        if (!CurrentSession.getCI().getUserProfile().isEmailSubscribed)
            email.setText(CurrentSession.getCI().getUserProfile().email);
        progressBar = view.findViewById(R.id.progress);
    }

    private void onSubscribeClick() {
        // Trimmed so surrounding spaces neither fail validation nor reach the request; final
        // because the callback compares it with the profile email.
        final String e = email.getText().toString().trim();
        if (!MyUtils.isEmailValid(e)) {
            email.requestFocus();
            email.setError(getString(R.string.error_invalid_email));
        } else {
            email.clearFocus();
            progressBar.setVisibility(View.VISIBLE);
            SubscribeData subscribeData = new SubscribeData(e);
            String s = "anystring:YOUR_MAILCHIMP_API_KEY";
            // Basic authentication expects base64 of user:password on one line, so NO_WRAP stops
            // the encoder from appending a newline.
            String authorizationHeader = "Basic " + Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);

            Call<Object> call = CurrentSession.getCI().apiInterface.subscribeEmail(authorizationHeader,subscribeData);
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.d(ImageLoader.TAG, "onResponse() called with: call = [" + response.errorBody() + "], response = [" + response.body() + "]");
                    progressBar.setVisibility(View.GONE);
                    // Retrofit leaves the body null for unsuccessful statuses, and that case is
                    // read as the address already being on the list.
                    if (response.body() != null) {
                        // Only subscribing the profile's own address sets the flag; any other
                        // address leaves it unchanged.
                        if (CurrentSession.getCI().getUserProfile().email.equals(e))
                            CurrentSession.getCI().getUserProfile().isEmailSubscribed = true;
                        ToastUtils.showLongToast(R.string.subscribed);
                        // The application, not getActivity(), which is null once the user has left.
                        ((ProSoccerTips) MyApplication.getAppContext()).sendTrackerAction("Action", "Mail Subscription");
                    } else {
                        ToastUtils.showLongToast(R.string.already_subscribed);
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showLongToast(t.getMessage());
                }
            });
        }
    }

    /**
     * Request body for subscribeEmail; the constructor sets only the address, and status keeps its
     * "subscribed" default unless changed.
     */
    public static class SubscribeData {
        public String email_address = "";
        public String status = "subscribed";

        public SubscribeData(String email_address) {
            this.email_address = email_address;
        }

        public String getEmail_address() {
            return email_address;
        }

        public void setEmail_address(String email_address) {
            this.email_address = email_address;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
