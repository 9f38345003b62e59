package com.quaterex.generalutils.template;

import android.app.ProgressDialog;

/**
 * A fragment that waits on the network: shows a blocking progress dialog meanwhile.
 */
public abstract class BaseNetworkFragment extends BaseFragment {
    private ProgressDialog loadingBar;

    protected void showLoadingBar(String message) {
        // Closes a dialog still shown, so repeated calls never stack dialogs.
        hideLoadingBar();
        loadingBar = new ProgressDialog(getActivity());
        loadingBar.setMessage(message);
        loadingBar.setIndeterminate(true);
        // Back does not close it; only hideLoadingBar does.
        loadingBar.setCancelable(false);
        loadingBar.show();
    }

    /**
     * Does nothing when no loading bar is shown.
     */
    protected void hideLoadingBar() {
        if (loadingBar != null) {
            if (loadingBar.isShowing()) {
                loadingBar.dismiss();
            }
            // Dropped so the next showLoadingBar starts from a fresh dialog.
            loadingBar = null;
        }
    }
}
