/*
 * Subclasses supply doInBackground, and whatever it returns arrives in onPostExecute, which passes
 * it to the handler given at construction.
 */
package com.quaterex.generalutils.utils;

import android.os.AsyncTask;

/**
 * An AsyncTask that hands its result to a TaskCompleteHandler on the UI thread.
 */
public abstract class AsyncTaskWithListener<P, R> extends AsyncTask<P, Void, R> {
    private final TaskCompleteHandler<R> completeHandler;

    public AsyncTaskWithListener(TaskCompleteHandler<R> completeHandler) {
        this.completeHandler = completeHandler;
    }

    @Override
    protected void onPostExecute(R response) {
        super.onPostExecute(response);
        // The handler may be null; the result is then dropped without error.
        if (completeHandler != null) {
            completeHandler.onRequestComplete(response);
        }
    }

    public interface TaskCompleteHandler<R> {
        void onRequestComplete(R response);
    }
}
