/*
 * Shows five tabs of match lists and keeps them filled from a shared cache. initView checks the
 * network and calls fetchData. fetchData runs a RefreshTask against URL. On success it pushes the
 * cached list for each title into every tab fragment that exists; on failure it shows a dialog
 * whose buttons both finish the activity. The pager adapter creates the tab fragments and keeps
 * them in five fields so those pushes can reach them. After the fragment has been paused once,
 * onResume starts a Timer that refreshes in the background and reaches the main thread only
 * through the progress, update and internet handlers.
 */
package com.lorvonix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.template.SearchHelperFragment;
import com.quaterex.generalutils.utils.AsyncTaskWithListener;
import com.lorvonix.R;
import com.lorvonix.RefreshTask;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.utils.InternetConnection;
import com.lorvonix.utils.ThemeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MatchPickFragment extends SearchHelperFragment {
    /**
     * Feed address passed to RefreshTask by both fetchData and each timer run.
     */
    public static final String URL = "http://feed-host.example/g7/s1/webservice.php";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Lets the timer callback change the spinner: what 0 shows it and what 1 hides it, and any
     * other value does nothing. A Handler built with no Looper argument uses the Looper of the
     * thread that creates the fragment.
     */
    protected Handler progressHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0: {
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    mProgressBar.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };
    /**
     * These start as null until the pager asks getItem for that page, and getItem overwrites one
     * with a new instance whenever it builds that page again.
     */
    private DefaultFragment yesterdayFragment;
    private DefaultFragment todayFragment;
    private DefaultFragment ourFragment;
    private DefaultFragment specialFragment, tomorrowFragment;
    private ProgressBar mProgressBar;
    @Override
    protected IntentFilter getIntentFilterForReceiver() {
        return new IntentFilter("com.prosoccertips.OnHomeTabCountChange");
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        // A broadcast that arrives before initViewWithData has set the adapter only reaches the
        // base class.
        if (viewPager != null && viewPager.getAdapter() != null) {
            // The count is written before notifyDataSetChanged so that the pager reads it through
            // getCount when it rebuilds.
            CurrentSession.getCI().appProfile.homeTabCount = 5;
            viewPager.getAdapter().notifyDataSetChanged();
            fetchData();

        }
        super.onBroadCastReceive(context, intent);
    }

    /**
     * On the main thread, message 0 pushes the cached filter list for each of the five titles into
     * whichever tab fragment exists. The timer sends it on its first run after a resume and after
     * each successful refresh.
     */
    protected Handler updateHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0: {
                    // Tabs the pager has not built yet are skipped; getItem hands them the cached
                    // list when it creates them.
                    if (yesterdayFragment != null)
                        yesterdayFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[0]), MainActivity.mTitles[0]);
                    if (todayFragment != null)
                        todayFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[1]), MainActivity.mTitles[1]);
                    if (ourFragment != null)
                        ourFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[2]), MainActivity.mTitles[2]);
                    if (specialFragment != null)
                        specialFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[3]), MainActivity.mTitles[3]);
                    if (tomorrowFragment != null)
                        tomorrowFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[4]), MainActivity.mTitles[4]);
                    break;
                }
            }
        }
    };
    private TimerTask mTimerTask;
    /**
     * While true, the next timer run first pushes the cache into the tabs and then clears it.
     * onPause also sets it to false, and only that makes onResume start the timer.
     */
    private boolean isFirstTime = true;
    /**
     * Created on first need and then shared by initView, the timer task and internetHandler.
     */
    private InternetConnection internetConnection;
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_pick;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) view.findViewById(R.id.vp_main);
        ThemeUtils.applyFonts(viewPager);
        mProgressBar = view.findViewById(R.id.progress_bar);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        if (internetConnection == null) {
            internetConnection = new InternetConnection();
        }
        // With no network, only the dialog appears and no refresh starts here. The pager is
        // attached separately in initViewWithData, so the tabs still appear with whatever the
        // cache holds.
        if (InternetConnection.isNetworkAvailable(getActivity())) {
            fetchData();
        } else {
            internetConnection.showInternetDialog(getActivity());
        }

    }

    /**
     * Touches the progress bar directly, so it has to be called on the main thread, as initView
     * and the broadcast path do.
     */
    private void fetchData() {
        mProgressBar.setVisibility(View.VISIBLE);
        new RefreshTask(new AsyncTaskWithListener.TaskCompleteHandler<Boolean>() {
            @Override
            public void onRequestComplete(Boolean response) {
                mProgressBar.setVisibility(View.GONE);
                if (response) {
                    if (yesterdayFragment != null)
                        yesterdayFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[0]), MainActivity.mTitles[0]);
                    if (todayFragment != null)
                        todayFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[1]), MainActivity.mTitles[1]);
                    if (ourFragment != null)
                        ourFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[2]), MainActivity.mTitles[2]);
                    if (specialFragment != null)
                        specialFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[3]), MainActivity.mTitles[3]);
                    if (tomorrowFragment != null)
                        tomorrowFragment.updateData(CurrentSession.filterArraysMap.get(MainActivity.mTitles[4]), MainActivity.mTitles[4]);
                } else {
                    // A failed refresh leads to the exit-or-settings dialog, not to a retry.
                    no_internet_alert();
                }

            }
        }).execute(URL);
    }

    @Override
    protected void initViewWithData() {
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(myFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on index 1, the tab titled mTitles[1], instead of the first tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void setNothingHereView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer starts only on resumes after the first pause, never on the first resume, since
        // onPause clears isFirstTime. The null check stops a second timer from being started.
        // isFirstTime is set again so that the timer's first run refreshes the tabs from cache.
        if (!isFirstTime && timer == null) {
            isFirstTime = true;
            startTimerTask();
        }
    }

    @Override
    protected List getEntityBasedOnSearchString(String newSearchString) {
        return null;
    }

    @Override
    protected void onListItemUpdateBySearch(List cursor) {
    }

    @Override
    public void onPause() {
        // Timer.cancel stops further runs, though a run already in progress finishes. Clearing the
        // field lets the next onResume pass its null check and build a new Timer.
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isFirstTime = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is true again, a later onResume on this instance starts no timer until another
        // onPause clears it.
        isFirstTime = true;

    }

    /**
     * The dialog can't be cancelled, so the user has to pick a button. Both buttons finish the
     * host activity, and Settings also opens the Wi-Fi settings screen from it. getActivity is
     * checked each time because the fragment may be detached when the refresh result or the click
     * arrives.
     */
    private void no_internet_alert() {
        Context ctx = getActivity();
        if (ctx != null) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

            alertDialog.setTitle("Error");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please check your internet connection");


            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Activity ctx = getActivity();
                            if (ctx != null) {
                                ctx.finish();
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                ctx.startActivity(intent);
                            }
                        }
                    });

            alertDialog.setNegativeButton("Exit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Activity ctx = getActivity();
                            if (ctx != null) {
                                ctx.finish();
                            }
                        }
                    });

            alertDialog.show();
        }

    }

    /**
     * Timer runs the task on its own background thread, 100 ms after scheduling and then every
     * automaticRefreshTime ms. That is why spinner and tab updates go through handlers instead of
     * touching views here.
     */
    private void startTimerTask() {
        try {

            if (timer == null) {
                timer = new Timer();
            }
            // onPause may clear the field while a run is going on, so the run cancels its own timer.
            final Timer runTimer = timer;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (internetConnection == null) {
                        internetConnection = new InternetConnection();
                    }
                    if (InternetConnection.isNetworkAvailable(getContext())) {
                        // On the first run after a resume, the tabs get the cached data at once,
                        // before the network refresh finishes.
                        if (isFirstTime) {
                            Message message = new Message();
                            message.what = 0;
                            updateHandler.sendMessage(message);
                            isFirstTime = false;
                        }

                        new RefreshTask(new AsyncTaskWithListener.TaskCompleteHandler<Boolean>() {
                            @Override
                            public void onRequestComplete(Boolean response) {
                                Message message = new Message();
                                message.what = 1;
                                // Message 1 hides the spinner. It is sent whatever the refresh
                                // result was; a successful one also hands the tabs the new data.
                                progressHandler.sendMessage(message);
                                if (response)
                                    updateHandler.sendEmptyMessage(0);
                            }
                        }).execute(URL);
                    } else {
                        // With no network, the dialog is requested on the main thread and this
                        // timer stops. The field still holds the cancelled Timer, so onResume
                        // won't start another one until onPause clears it.
                        MatchPickFragment.this.internetHandler.sendEmptyMessage(1);
                        runTimer.cancel();
                    }


                }
            };
            // If automaticRefreshTime is zero or negative, schedule throws
            // IllegalArgumentException and the catch below only prints it, leaving no refresh
            // scheduled. The same happens with IllegalStateException if the Timer was already
            // cancelled.
            timer.schedule(mTimerTask, 100, CurrentSession.getCI().appProfile.automaticRefreshTime);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Ignores message.what: every message shows the internet dialog on the handler's thread.
     */
    protected Handler internetHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (internetConnection == null) {
                internetConnection = new InternetConnection();
            }
            internetConnection.showInternetDialog(getActivity());
        }
    };

    /**
     * FragmentStatePagerAdapter may destroy pages and later call getItem again, and each call
     * replaces the matching tab field.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 to 4 map to the five fields and the same mTitles index; any other
            // position returns null.
            switch (position) {
                case 0: {
                    yesterdayFragment = (DefaultFragment) DefaultFragment.newInstance(CurrentSession.filterArraysMap.get(MainActivity.mTitles[position]), MainActivity.mTitles[position], true);
                    fragment = yesterdayFragment;
                    break;
                }
                case 1: {
                    todayFragment = (DefaultFragment) DefaultFragment.newInstance(CurrentSession.filterArraysMap.get(MainActivity.mTitles[position]), MainActivity.mTitles[position], true);
                    fragment = todayFragment;
                    break;
                }
                case 2: {
                    ourFragment = (DefaultFragment) DefaultFragment.newInstance(CurrentSession.filterArraysMap.get(MainActivity.mTitles[position]), MainActivity.mTitles[position], true);
                    fragment = ourFragment;
                    break;
                }
                case 3:
                    specialFragment = (DefaultFragment) DefaultFragment.newInstance(CurrentSession.filterArraysMap.get(MainActivity.mTitles[position]), MainActivity.mTitles[position], true);
                    fragment = specialFragment;
                    break;
                case 4:
                    tomorrowFragment = (DefaultFragment) DefaultFragment.newInstance(CurrentSession.filterArraysMap.get(MainActivity.mTitles[position]), MainActivity.mTitles[position], true);
                    fragment = tomorrowFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The profile value decides how many of the five pages the pager asks for. The
            // broadcast handler sets homeTabCount to 5 before calling notifyDataSetChanged.
            return CurrentSession.getCI().appProfile.getHomeTabCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title uses the same mTitles index that getItem uses for that page's data.
            return MainActivity.mTitles[position];
        }
    }
}
