/*
 * Screen where the user types an email address to ask for a password reset. onCreate sets up the
 * toolbar with an up arrow and calls init to bind the views. Both the send button and the
 * keyboard's Done action lead to onClick, which checks the address and then calls forgotPassword.
 * forgotPassword shows a progress view, sends the request and hides the view again in either
 * callback. A successful status opens an info dialog and records a tracking action; an error
 * status or a failed call shows the same "not registered" toast.
 */
package com.lorvonix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.template.BasePermissionActivity;
import com.quaterex.generalutils.utils.ToastUtils;
import com.quaterex.generalutils.utils.dialogs.SampleDialogs;
import com.lorvonix.ProSoccerTips;
import com.lorvonix.R;
import com.lorvonix.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BasePermissionActivity implements View.OnClickListener {
    public static String FORGOT_URL;
    /**
     * Set to this in onCreate and used as the context for the validation toasts.
     */
    Activity activity;
    Button btnCancel, btnSend;
    private EditText etEmail_ForgotPassword;
    private View mProgressView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it is handled like the back key,
        // and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forgot);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        this.activity = this;
        // init has to run before the listener is set on the next line, because btnSend is only
        // assigned inside init.
        init();
        btnSend.setOnClickListener(this);
    }


    private void init() {
        etEmail_ForgotPassword = (EditText) findViewById(R.id.email);
        etEmail_ForgotPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions lets the system handle them; Done is consumed
                // and runs the same check as the send button, and onClick does not look at the
                // view it is given.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                onClick(v);
                return true;
            }

        });

        btnSend = (Button) findViewById(R.id.send);
        mProgressView = findViewById(R.id.progress);
    }


    @Override
    public void onClick(View v) {
        // Trimming means an entry of only spaces counts as empty and gets the first toast rather
        // than the invalid-address one.
        String email = etEmail_ForgotPassword.getText().toString().trim();
        // Three outcomes: empty input, an address that Common.isValidEmail accepts (the only case
        // that sends a request), or an address it rejects.
        if (email.length() <= 0)
            Toast.makeText(activity, "Please enter email address!", Toast.LENGTH_LONG).show();
        else if (Common.isValidEmail(email))
            forgotPassword(email);
        else
            Toast.makeText(activity, "Please enter valid email address!", Toast.LENGTH_LONG).show();
    }

    private void forgotPassword(String email) {
        hideKeyboard();
        // Stays visible until one of the two callbacks hides it; nothing stops a second tap from
        // sending another request in the meantime.
        mProgressView.setVisibility(View.VISIBLE);
        Call<Object> request = CurrentSession.getCI().apiInterface.forgotPassword("forgotpassword", email);
        request.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.d("TAG", "onResponse() called with: call = [" + call + "], response = [" + response.body() + "]");
                mProgressView.setVisibility(View.GONE);
                // An error status, such as for an unknown email, is no reset.
                if (!response.isSuccessful()) {
                    ToastUtils.showLongToast(R.string.email_is_not_registor_with_us);
                    return;
                }
                // The dialog has no click listener, and the tracking call casts the application
                // object to ProSoccerTips, so it depends on that class being the app's
                // application.
                SampleDialogs.getOkDialog(ForgotPasswordActivity.this, R.string.info, R.string.password_reset_message, null).show();
                ((ProSoccerTips) getApplication()).sendTrackerAction("Action", "Forgot password");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("TAG", "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                // A failed call, such as a network or parsing error, shows the same message as an
                // error status.
                mProgressView.setVisibility(View.GONE);
                ToastUtils.showLongToast(R.string.email_is_not_registor_with_us);
            }
        });
    }

    /**
     * Neither permission callback does anything on this screen.
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
    }

    @Override
    protected void onPermissionDenied(int requestCode) {

    }


}
