package com.quaterex.generalutils.template;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId into {@link #view}, then runs initView and initViewWithData.
 */
public abstract class BaseFragment extends Fragment {
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the container adds the returned view itself.
        view = inflater.inflate(getLayoutId(), container, false);
        // initView runs first, so initViewWithData can use the views it found.
        initView();
        initViewWithData();
        return view;
    }

    protected abstract int getLayoutId();

    /**
     * Finds the views in {@link #view} and sets their listeners.
     */
    protected abstract void initView();

    /**
     * Fills the views with the fragment's data.
     */
    protected abstract void initViewWithData();
}
