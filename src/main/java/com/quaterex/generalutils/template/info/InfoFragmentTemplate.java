/*
 * A support-library fragment that holds a WebView and an AsyncTask subclass whose string result is
 * handed to that WebView as HTML text once the background step finishes.
 */
package com.quaterex.generalutils.template.info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class InfoFragmentTemplate extends Fragment {
    private WebView webView;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

    class InfoLoader extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... arg0) {
            return null;
        }

        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so it may touch the WebView. The charset goes
            // inside the MIME type, and with a null encoding the data is not treated as base64.
            webView.loadData(result, "text/html; charset=UTF-8", null);
        }
    }
}
