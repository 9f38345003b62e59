package com.quaterex.generalutils.template;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Reports the result of a runtime permission request to onPermissionGranted (every permission
 * granted) or onPermissionDenied, with the request code.
 */
public abstract class BasePermissionActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        // One denied permission makes the whole request denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    protected abstract void onPermissionGranted(int requestCode);

    protected abstract void onPermissionDenied(int requestCode);

    /**
     * Hides the soft keyboard from the focused view, if any.
     */
    public void hideKeyboard() {
        View focused = getCurrentFocus();
        // Without a focused view no keyboard is up for this window, so nothing is done.
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0: the keyboard is hidden however it was opened.
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
