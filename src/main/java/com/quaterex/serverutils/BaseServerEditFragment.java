package com.quaterex.serverutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.quaterex.generalutils.template.BaseNetworkFragment;
import com.quaterex.generalutils.utils.dialogs.DialogBuilderUtils;
import com.quaterex.generalutils.utils.dialogs.DialogPositiveButtonListener;

/**
 * Adds a new item or edits one. When the arguments hold the item under "obj" the screen edits it
 * (setDataForBundle, isEditing), otherwise setData makes a new one. {@link #save()} checks the
 * views (isValidUi), copies them into data (updateDataFromUi), then calls updateItem when editing
 * or addItem for a new item.
 */
public abstract class BaseServerEditFragment<T> extends BaseNetworkFragment {
    protected T data;
    protected boolean isEditing = false;
    /**
     * The request parameter that carries the item when it is saved; set in setServerRequest.
     */
    protected String saveUpdateParameterKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the data is made, so setData and setDataForBundle may rely on
        // saveUpdateParameterKey.
        setServerRequest();
        Bundle bundle = getArguments();
        // Only the key's presence counts: an "obj" entry holding null still means editing.
        if (bundle != null && bundle.containsKey("obj")) {
            isEditing = true;
            setDataForBundle(bundle);
        } else {
            setData();
        }
    }

    /**
     * Saves the item shown, as the host's save action.
     */
    public void save() {
        // An invalid form leaves data as it was and neither addItem nor updateItem runs.
        if (isValidUi()) {
            updateDataFromUi();
            if (isEditing) {
                // isEditing is only set in onCreate, so a screen keeps updating the same item
                // across saves.
                updateItem();
            } else {
                addItem();
            }
        }
    }

    /**
     * Tells that the request failed with the given message and offers to save again.
     */
    protected void showTryAgainPopUp(ServerRequest request, int messageId) {
        DialogBuilderUtils.getDialog(getActivity(), new DialogPositiveButtonListener() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                // Retrying runs the whole save again, checking and reading the views anew, so
                // edits made meanwhile go into the retry.
                save();
            }
        }, 0, messageId, android.R.string.ok, android.R.string.cancel).show();
    }

    /**
     * Finishes the host activity with RESULT_OK after a success, RESULT_CANCELED otherwise.
     */
    protected void endActivity(boolean isSuccessful) {
        // getActivity() gives null once the fragment is detached, so this must run while it is
        // attached.
        Activity activity = getActivity();
        activity.setResult(isSuccessful ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Sets saveUpdateParameterKey; runs first in onCreate.
     */
    protected abstract void setServerRequest();

    /**
     * Makes a new item in data.
     */
    protected abstract void setData();

    /**
     * Puts the item to edit, the arguments' "obj", in data.
     */
    protected abstract void setDataForBundle(Bundle bundle);

    protected abstract boolean isValidUi();

    protected abstract void updateDataFromUi();

    protected abstract void addItem();

    protected abstract void updateItem();

    /**
     * Adds the screen's own parameters to a save request.
     */
    protected abstract void addParameterToRequest(ServerRequest request);

    /**
     * The item as sent to the server under saveUpdateParameterKey.
     */
    protected abstract String getDataForSaving();

    protected abstract void onSuccessfulUpdate(ServerRequest request, Object response);

    protected abstract void onSuccessFullyDelete(ServerRequest request, Object response);

    /**
     * The earliest time (ms) a time field may take.
     */
    protected abstract long getMinTimeForEditText(EditText editText);

    /**
     * The earliest date (ms) a date field may take.
     */
    protected abstract long getMinDateForEditText(EditText editText);
}
