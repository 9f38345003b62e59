/*
 * Decides whether to show an app-update dialog from a list of release entries, and shows it.
 * checkNeedForUpdate reads the first entry's versionCode and compares it in isVersionUpdated with
 * the built-in installed version 27. A forced entry always opens a dialog that cannot be
 * cancelled, while an optional one opens a dialog only when TIME_BETWEEN_UPDATE_POPUP hours have
 * passed since the timestamp stored under PREF_LAST_UPDATE_CHECK. promptUpdate lists every entry
 * through UpdateInfoAdapter, which hides rows whose version code is not above 27, and its Update
 * button opens the store listing only if the package com.android.vending is installed. UpdaterTask
 * cancels itself before running when no internet connection is available.
 */
package com.quaterex.appSpecificUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaterex.generalutils.utils.MyUtils;
import com.lorvonix.R;

import java.util.List;

public class UpdateHelper {
    public static final int PREF_LAST_VERSION_CHECK = 32017;
    /**
     * Key under which checkNeedForUpdate stores the wall-clock milliseconds of the last optional
     * prompt.
     */
    public static final int PREF_LAST_UPDATE_CHECK = 32018;
    // hours between two non-forced update prompts
    public static final int TIME_BETWEEN_UPDATE_POPUP = 45;
    /**
     * Inner, non-static class, so it can only be created through an UpdateHelper instance.
     */
    public class UpdaterTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            if(!MyUtils.internetAvailable(MyApplication.getAppContext())){
                // Cancelling here, before the background step, makes isCancelled() true inside
                // doInBackground, and AsyncTask then calls onCancelled instead of onPostExecute.
                cancel(true);
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            if (!isCancelled()) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        private void showChangeLog() {
        }
    }

    /**
     * A null or empty list shows nothing; only the first entry decides whether a dialog appears
     * and whether it is forced, yet the dialog lists all entries.
     */
    public static void checkNeedForUpdate(final Context mActivity, final List<AppUpdateData> info) {

            if (info != null) {
                boolean versionUpdated = false;
                if(info.size()>0)
                {
                    // A versionCode that is not a number is swallowed here, so versionUpdated
                    // stays false and no dialog appears.
                    try {
                        int latestVersion = Integer.parseInt(info.get(0).versionCode);
                        versionUpdated = isVersionUpdated(latestVersion);
                    } catch (Exception e) {
                    }
                }
                if (versionUpdated) {
                    // Safe to read index 0, since versionUpdated can only be true when the list
                    // had at least one entry.
                    AppUpdateData data = info.get(0);
                    if(data.isForced)
                        promptUpdate(mActivity,info,true);
                    else {
                        long lastTime = MyPrefHelper.i().readLong(PREF_LAST_UPDATE_CHECK);

                        // 45 h × 60 × 60 × 1000 = 162,000,000 ms; the long cast keeps the product
                        // from overflowing int if the hour count is raised. Example: a prompt
                        // stored at time T suppresses a call at T+44 h, while a call at T+46 h
                        // shows the dialog.
                        if ((System.currentTimeMillis() - lastTime > (long) TIME_BETWEEN_UPDATE_POPUP * 60 * 60 * 1000)) {
                            // The time is written before the dialog shows, so the gap counts from
                            // when it was shown, whatever the user taps.
                            MyPrefHelper.i().writeLong(PREF_LAST_UPDATE_CHECK, System.currentTimeMillis());
                            promptUpdate(mActivity,info, false);
                        }
                    }
                }
            }
    }

    private static void promptUpdate(final Context context, List<AppUpdateData> info, boolean isForced) {
        View v = LayoutInflater.from(context).inflate(R.layout.update_info_layout, null);
        RecyclerView view = (RecyclerView) v.findViewById(R.id.recycler_view);
        // 27 is passed as the installed version, matching the value used by isVersionUpdated.
        view.setAdapter(new UpdateInfoAdapter(info, LayoutInflater.from(context), 27));
        view.setHasFixedSize(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_available)
                .setView(v)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isGooglePlayAvailable(context)){
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                        dialog.dismiss();
                    }
                });
        // A forced dialog gets no Not now button and ignores back or outside taps, so Update is
        // the only way to close it.
        if(isForced)
            builder.setCancelable(false);
        else
            builder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        builder.show();

        // RecyclerView lays out no rows until it has a layout manager, so the list fills once this
        // runs after show().
        view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));


    }

    /**
     * True only when the given code is strictly greater than 27: 28 gives true, 27 gives false.
     */
    public static boolean isVersionUpdated(int playStoreVersion) {
        int installedVersion = 27;
        boolean result = false;
        if (playStoreVersion > installedVersion)
            result = true;
        return result;
    }

    /* To check if google play apps is installed in the device or not */
    private static boolean isGooglePlayAvailable(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes false below.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One row per entry, built from the platform's two-line list item: the version name goes in
     * text1 and the "what's new" text in text2.
     */
    public static class UpdateInfoAdapter extends RecyclerView.Adapter<UpdateInfoAdapter.UpdateInfoViewHolder> {
        List<AppUpdateData> info;
        LayoutInflater inflater;
        Integer currentVersion;

        public UpdateInfoAdapter(List<AppUpdateData> info, LayoutInflater inflater, Integer currentVersion) {
            this.info = info;
            this.inflater = inflater;
            this.currentVersion = currentVersion;
        }

        @Override
        public UpdateInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            return new UpdateInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UpdateInfoViewHolder holder, int position) {
            AppUpdateData data = info.get(position);
            // A null entry leaves the recycled row showing whatever it was last bound to.
            if(data != null){
                String description = data.getWhatsNew();
                holder.title.setText(data.versionName);
                // An empty or null description hides the second line, so the row shrinks to the
                // title.
                if(description!=null && description.length()>0){
                    holder.content.setText(description);
                    holder.content.setVisibility(View.VISIBLE);
                }
                else
                    holder.content.setVisibility(View.GONE);

                // With currentVersion 27, an entry with code 27 is hidden and one with 28 is
                // shown; a non-numeric code throws NumberFormatException here, because nothing
                // catches it.
                if(currentVersion >= Integer.parseInt(data.getVersionCode()))
                    holder.view.setVisibility(View.GONE);
                else
                    holder.view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return info.size();
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        class UpdateInfoViewHolder extends RecyclerView.ViewHolder {
            /**
             * The whole row view, which onBindViewHolder hides for versions that are not newer.
             */
            public View view;
            public TextView title;
            public TextView content;

            public UpdateInfoViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                title = (TextView) itemView.findViewById(android.R.id.text1);
                content = (TextView) itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
