package com.quaterex.appSpecificUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.example.android.trivialdrivesample.util.SkuDetails;
import com.google.gson.Gson;
import com.lorvonix.RefreshTask;
import com.lorvonix.TicketItemListManager;
import com.lorvonix.ValueBetItemListManager;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.AppData;
import com.lorvonix.model.AppProfile;
import com.lorvonix.model.MatchData;
import com.lorvonix.model.ProfileData;
import com.lorvonix.model.SettingData;
import com.lorvonix.model.TicketData;
import com.lorvonix.utils.ValueBetResponse;
import com.quaterex.appSpecificUtils.retrofit.MyRetrofitApiInterface;
import com.quaterex.generalutils.utils.DateUtils;
import com.quaterex.serverutils.ServerRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's state for one run: saved settings and profile, what the servers sent, and the
 * Retrofit interface to the tip server.
 */
public class CurrentSession {
    private static final String PREF_NAME = "current_session";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_PROFILE = "profile";
    private static final String BASE_URL = "http://api.tips-server.example/";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The feed's lists by tab title (MainActivity.mTitles) and the two "yesterday" extras.
     */
    public static Map<String, ArrayList<MatchData>> originalData = new HashMap<>();
    /**
     * originalData after the league filter, under the same keys.
     */
    public static Map<String, ArrayList<MatchData>> filterArraysMap = new HashMap<>();

    private static CurrentSession instance;

    public AppProfile appProfile = new AppProfile();
    public AppData appData = new AppData();
    /**
     * The server's clock once fetchAppData has run, the device's until then.
     */
    public Date serverDate = new Date();
    public MyRetrofitApiInterface apiInterface;
    public TicketItemListManager ticketsItemListManager;
    public ValueBetItemListManager valueBetItemListManager;
    public ValueBetResponse valueBetResponse = new ValueBetResponse();
    public List<SkuDetails> inAppItems = new ArrayList<>();

    private SharedPreferences preferences;
    private SettingData settingData;
    private ProfileData userProfile;
    private LocalData localData;
    /**
     * Matches of dates the feed does not hold, by "yyyy-MM-dd" date, as fetchOlderMatchData got them.
     */
    private Map<String, List<MatchData>> olderMatchData = new HashMap<>();
    private final Gson gson = new Gson();

    private CurrentSession(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        settingData = load(KEY_SETTINGS, SettingData.class);
        if (settingData == null) settingData = new SettingData();
        userProfile = load(KEY_PROFILE, ProfileData.class);
        if (userProfile == null) userProfile = new ProfileData();
        if (userProfile.id == null || userProfile.id.isEmpty()) {
            userProfile.id = UUID.randomUUID().toString();
            saveProfile();
        }

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        apiInterface = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                // Answers are handled on the main thread, as the callers touch their views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyRetrofitApiInterface.class);
        ticketsItemListManager = new TicketItemListManager(null);
        valueBetItemListManager = new ValueBetItemListManager(null);
        // Tickets saved on this device go straight into the list My Bets shows.
        localData = new LocalData(ticketsItemListManager.getItems());
    }

    public static CurrentSession getCI() {
        if (instance == null) {
            instance = new CurrentSession(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Starts a fresh session for a starting app: loads the saved settings and profile and drops
     * whatever an earlier session held.
     */
    public static void init(Context context) {
        originalData.clear();
        filterArraysMap.clear();
        instance = new CurrentSession(context);
    }

    private <T> T load(String key, Class<T> type) {
        if (preferences == null) return null;
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void save(String key, Object value) {
        if (preferences == null) return;
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public SettingData getSettingData() {
        return settingData;
    }

    public void saveSettingData() {
        save(KEY_SETTINGS, settingData);
    }

    public ProfileData getUserProfile() {
        return userProfile;
    }

    public void saveProfile() {
        save(KEY_PROFILE, userProfile);
    }

    public String getUserId() {
        return userProfile.id;
    }

    public LocalData getLocalData() {
        return localData;
    }

    /**
     * Fetches the server's date and time into serverDate, then the app data (update info and
     * announcements) into appData; the callback gets appData on success.
     */
    public void fetchAppData(final ServerRequestCallback callback) {
        apiInterface.getDateTime("getDateTime").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    callback.onFailure(null, new Error("server error"));
                    return;
                }
                try {
                    serverDate = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(response.body().trim());
                } catch (ParseException e) {
                    callback.onFailure(null, new Error(e));
                    return;
                }
                fetchAppDataOnly(callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null, new Error(t));
            }
        });
    }

    private void fetchAppDataOnly(final ServerRequestCallback callback) {
        apiInterface.getAppData("getAppData").enqueue(new Callback<AppData>() {
            @Override
            public void onResponse(Call<AppData> call, Response<AppData> response) {
                if (response.body() != null) {
                    appData = response.body();
                    callback.onSuccess(null, appData);
                } else {
                    callback.onFailure(null, new Error("server error"));
                }
            }

            @Override
            public void onFailure(Call<AppData> call, Throwable t) {
                callback.onFailure(null, new Error(t));
            }
        });
    }

    private String today() {
        return DateUtils.dateToString(serverDate);
    }

    /**
     * Tickets dated on the server's today.
     */
    public int getTodayTicketCount() {
        String today = today();
        int count = 0;
        for (TicketData ticket : ticketsItemListManager.getItems()) {
            if (today.equals(ticket.date)) count++;
        }
        return count;
    }

    /**
     * The ticket's number among the tickets of its date, the oldest being 1. The list is newest
     * first, so it is one more than the tickets of that date after it; a ticket not in the list
     * counts as the newest.
     */
    public int getTicketNumber(TicketData data) {
        List<TicketData> tickets = ticketsItemListManager.getItems();
        int index = -1;
        for (int i = 0; i < tickets.size(); i++) {
            if (tickets.get(i) == data) {
                index = i;
                break;
            }
        }
        if (index == -1) index = tickets.indexOf(data);
        int number = 1;
        for (int i = index + 1; i < tickets.size(); i++) {
            if (tickets.get(i).date.equals(data.date)) number++;
        }
        return number;
    }

    /**
     * The matches (league rows included) of a "yyyy-MM-dd" date: the feed's today or yesterday
     * list, else those fetchOlderMatchData got; null when none are held.
     */
    public List<MatchData> getMatchListWithTicketData(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(serverDate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = DateUtils.dateToString(calendar.getTime());

        List<MatchData> matches = null;
        if (date.equals(today())) {
            matches = originalData.get(MainActivity.mTitles[1]);
        } else if (date.equals(yesterday)) {
            matches = originalData.get(MainActivity.mTitles[0]);
        }
        if (matches == null) {
            matches = olderMatchData.get(date);
        }
        return matches;
    }

    /**
     * Fetches the matches of a date from the tip server and keeps them for
     * getMatchListWithTicketData; the callback gets the list on success.
     */
    public void fetchOlderMatchData(final String date, final ServerRequestCallback callback) {
        apiInterface.getMatchData("getMatchData", date).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.body() == null) {
                    callback.onFailure(null, new Error("server error"));
                    return;
                }
                List<MatchData> matches;
                try {
                    matches = RefreshTask.getDataFromJson(new JSONArray(gson.toJson(response.body())));
                } catch (JSONException e) {
                    callback.onFailure(null, new Error(e));
                    return;
                }
                olderMatchData.put(date, matches);
                callback.onSuccess(null, matches);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                callback.onFailure(null, new Error(t));
            }
        });
    }
}
