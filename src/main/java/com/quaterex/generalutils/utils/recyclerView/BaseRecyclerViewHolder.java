/*
 * A generic RecyclerView holder that keeps its item view and a data slot of type T; subclasses
 * bind child views once and refresh them in updateView.
 */
package com.quaterex.generalutils.utils.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    protected View view;
    protected T data;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        // This runs inside the superclass constructor, so subclass field initializers have not run
        // yet when initViews executes.
        initViews(itemView);
    }

    protected abstract void initViews(View view);

    public abstract void updateView(T t);
}
