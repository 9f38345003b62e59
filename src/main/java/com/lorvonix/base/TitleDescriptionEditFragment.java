/*
 * Edit screen for one TitleDescriptionData item: the item arrives in a bundle under "obj", the
 * title and description views are filled from it, checked for emptiness and copied back into it,
 * and it is saved as the model's JSON string. A successful save returns the new id, which is
 * stored on the item; for a new item addItemToList runs before the screen closes. initView must
 * run before the other view methods, since they use the fields it sets.
 */
package com.lorvonix.base;

import android.os.Bundle;
import android.widget.TextView;

import com.quaterex.generalutils.utils.recyclerView.BaseListAdapter;
import com.quaterex.serverutils.BaseServerEditFragment;
import com.quaterex.serverutils.ServerRequest;
import com.lorvonix.R;

public abstract class TitleDescriptionEditFragment<T extends TitleDescriptionData>
        extends BaseServerEditFragment<T>
        implements BaseListAdapter.BaseListAdapterListener {


    protected TextView titleView;
    protected TextView descriptionView;


    protected void initView() {
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
    }

    protected void setDataForBundle(Bundle bundle) {
        if (bundle.containsKey("obj")) {
            this.data = (T) bundle.getSerializable("obj");
        }
    }

    protected void initViewWithData() {
        if (titleView != null) {
            titleView.setText(data.getTitle());
        }

        if (descriptionView != null) {
            descriptionView.setText(data.getDescription());
        }
    }


    @Override
    protected boolean isValidUi() {
        boolean isValid = true;
        if (titleView.getText().toString().isEmpty()) {
            titleView.setError(getResources().getString(R.string.empty));
            isValid = false;
        }
        // Only the title view is required; the description view may be absent from the layout, and
        // then only the title is checked.
        if (descriptionView != null && descriptionView.getText().toString().isEmpty()) {
            descriptionView.setError(getResources().getString(R.string.empty));
            isValid = false;
        }
        return isValid;
    }

    protected void updateDataFromUi() {
        if (titleView != null) {
            data.setTitle(titleView.getText().toString());
        }
        if (descriptionView != null) {
            data.setDescription(descriptionView.getText().toString());
        }
    }

    @Override
    public void onListItemInteraction(Bundle index) {

    }

    @Override
    public boolean fetchMoreItemsIfAvailable() {
        return false;
    }


    @Override
    protected void onSuccessfulUpdate(ServerRequest request, Object response) {
        try {
            // Example: a response of "42" sets the id to "42"; a non-string or non-numeric
            // response lands in the catch and shows a retry popup for the same request.
            Integer newId = Integer.parseInt((String) response);
            if (newId != null) {
                data.setId(newId + "");
                if (!isEditing) addItemToList();
                endActivity(true);
            }
        } catch (Exception e) {
            showTryAgainPopUp(request, R.string.unable_to_connect_with_server);

        }

    }

    @Override
    protected String getDataForSaving() {
        return data.getServerJsonStringWithKey();
    }

    /**
     * Empty hook for subclasses to add request parameters.
     */
    protected void addParameterToRequest(ServerRequest request) {


    }


    protected abstract void addItemToList();

    @Override
    protected void onSuccessFullyDelete(ServerRequest request, Object response) {
    }
}
