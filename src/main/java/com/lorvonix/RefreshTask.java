/*
 * Downloads the match feed in the background, turns each of its date and pick groups into a flat
 * list of league headers and matches, and stores them in CurrentSession.originalData. The five
 * main groups are keyed by MainActivity.mTitles and two yesterday groups by fixed names.
 * filterData then rebuilds CurrentSession.filterArraysMap from those lists, using the league
 * selection saved in the setting data. The task's Boolean result is true only when download,
 * parsing and filtering all finished; filterData is also called on its own when the selection
 * changes.
 */
package com.lorvonix;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.AsyncTaskWithListener;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.MatchData;
import com.lorvonix.utils.Constants;
import com.lorvonix.utils.TimeValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTask extends AsyncTaskWithListener<String, Boolean> {

    public RefreshTask(AsyncTaskWithListener.TaskCompleteHandler<Boolean> completeHandler) {
        super(completeHandler);
    }


    /**
     * Builds, for each key of originalData, the list shown under the current league filter. It
     * keeps the same list object in filterArraysMap and only clears and refills it, so views
     * holding that list see the change.
     */
    public static void filterData() {
        //find selected
        List<Integer> selectedIndices = CurrentSession.getCI().getSettingData().selectedList;

        String[] leagues = Constants.leagues;
        List<String> selectedLeague = new ArrayList<>(selectedIndices.size());
        for (int i = 0; i < selectedIndices.size(); i++) {
            // Each saved index must be a valid position in Constants.leagues, or this throws;
            // indices 1 and 3 become the names at those positions.
            selectedLeague.add(leagues[selectedIndices.get(i)]);
        }

        // The first league name stands for all leagues, so when it is selected every list is
        // copied unchanged.
        boolean isAllSelected = selectedLeague.contains(leagues[0]);


        Set<String> infos = CurrentSession.originalData.keySet();

        if (isAllSelected) {
            for (String key :
                    infos) {
                ArrayList<MatchData> items = CurrentSession.originalData.get(key);
                ArrayList<MatchData> filteredItems = CurrentSession.filterArraysMap.get(key);
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>();
                    CurrentSession.filterArraysMap.put(key, filteredItems);
                }
                filteredItems.clear();
                filteredItems.addAll(items);

            }
        } else {
            for (String key :
                    infos) {

                ArrayList<MatchData> items = CurrentSession.originalData.get(key);
                ArrayList<MatchData> filteredItems = CurrentSession.filterArraysMap.get(key);
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>();
                    CurrentSession.filterArraysMap.put(key, filteredItems);
                }
                filteredItems.clear();
                // Matches follow their league header, so the keep decision made at a header
                // applies to every item up to the next header; items before the first header are
                // dropped because this starts false.
                boolean isAdd = false;
                for (int i = 0; i < items.size(); i++) {
                    MatchData tData = items.get(i);
                    if (tData.isCategory) {
                        String leagueName = tData.getFullLeagueName();
                        isAdd = isLeagueSelected(selectedLeague, leagueName);
                    }
                    // Example: for [header A, m1, m2, header B, m3] with only A selected, the
                    // result is [header A, m1, m2].
                    if (isAdd) {
                        filteredItems.add(tData);
                    }
                }
            }
        }
    }

    /**
     * Case-insensitive match of a header's full league name against the selected names; a null
     * name never matches.
     */
    private static boolean isLeagueSelected(List<String> selectedLeague, String leagueName) {
        if (leagueName == null) return false;
        for (int i = 0; i < selectedLeague.size(); i++) {
            if ((leagueName.equalsIgnoreCase(selectedLeague.get(i)))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Converts a feed array, which is expected to list matches grouped by league, into one list
     * where a header item comes before each run of matches from the same country and league. A
     * null array gives an empty list, and a missing field becomes an empty string.
     */
    public static List<MatchData> getDataFromJson(JSONArray jsonArray) throws JSONException {
        TimeValidator timeValidator = new TimeValidator();
        List<MatchData> jsonResponseArray = new ArrayList<>();
        // Every formatted league key contains " - ", so it never equals this empty start value and
        // the first row always opens a header.
        String preLeague = "";
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String country = jsonObject.has("country") ? jsonObject.getString("country") : "";
                String league = jsonObject.has("league_name") ? jsonObject.getString("league_name") : "";
                String currentLeagueName = String.format("%s - %s", country, league);

                String servingUrl = jsonObject.has("icon") ? jsonObject.getString("icon") : "";

                // A header is added only when the key differs from the previous row's, ignoring
                // case. Rows in leagues A, A, B yield header A, match, match, header B, match,
                // five items in all. A league that comes back after another gets a second header.
                if (!currentLeagueName.equalsIgnoreCase(preLeague)) {
                    preLeague = currentLeagueName;

                    //add as league
                    MatchData matchData = new MatchData();
                    // Header items carry the row's icon as their flag, while the match items get
                    // an empty flag URL.
                    matchData.country = country;
                    matchData.flagUrl = servingUrl;
                    matchData.league = league;
                    matchData.isCategory = true;

                    jsonResponseArray.add(matchData);
                    //add as match info
                    matchData = new MatchData();
                    matchData.country = country;
                    matchData.flagUrl = "";
                    matchData.league = league;
                    matchData.isCategory = false;
                    String time = jsonObject.has("time") ? jsonObject.getString("time") : "";
                    // Both branches fill the match fields the same way; this branch only adds the
                    // header first.
                    matchData.time = timeValidator.getFormatedTime(time);
                    matchData.homeTeam = jsonObject.has("home_team") ? jsonObject.getString("home_team") : "";
                    matchData.awayTeam = jsonObject.has("away_team") ? jsonObject.getString("away_team") : "";
                    matchData.homeTeamScore = jsonObject.has("home_team_score") ? jsonObject.getString("home_team_score") : "";
                    matchData.awayTeamScore = jsonObject.has("away_team_score") ? jsonObject.getString("away_team_score") : "";
                    matchData.singlePicks = jsonObject.has("sp") ? jsonObject.getString("sp") : "";
                    matchData.doublePicks = jsonObject.has("dp") ? jsonObject.getString("dp") : "";
                    matchData.overUnder = jsonObject.has("ou") ? jsonObject.getString("ou") : "";
                    matchData.correctScore = jsonObject.has("cs") ? jsonObject.getString("cs") : "";
                    // The two score strings are joined with a dash, so missing scores give "-".
                    matchData.currentScore = String.format("%s-%s", matchData.homeTeamScore, matchData.awayTeamScore);
                    matchData.odd = jsonObject.has("odd") ? jsonObject.getString("odd") : "";
                    matchData.spe = jsonObject.has("spe") ? jsonObject.getString("spe") : "";
                    matchData.status = jsonObject.has("status") ? jsonObject.getString("status") : "";

                    jsonResponseArray.add(matchData);


                } else {
                    //add as match info
                    MatchData matchData = new MatchData();
                    // Same match item as in the header branch, for a row that continues the
                    // previous league.
                    matchData.country = country;
                    matchData.flagUrl = "";
                    matchData.league = league;
                    matchData.isCategory = false;

                    String time = jsonObject.has("time") ? jsonObject.getString("time") : "";
                    matchData.time = timeValidator.getFormatedTime(time);
                    matchData.homeTeam = jsonObject.has("home_team") ? jsonObject.getString("home_team") : "";
                    matchData.awayTeam = jsonObject.has("away_team") ? jsonObject.getString("away_team") : "";
                    matchData.homeTeamScore = jsonObject.has("home_team_score") ? jsonObject.getString("home_team_score") : "";
                    matchData.awayTeamScore = jsonObject.has("away_team_score") ? jsonObject.getString("away_team_score") : "";
                    matchData.singlePicks = jsonObject.has("sp") ? jsonObject.getString("sp") : "";
                    matchData.doublePicks = jsonObject.has("dp") ? jsonObject.getString("dp") : "";
                    matchData.overUnder = jsonObject.has("ou") ? jsonObject.getString("ou") : "";
                    matchData.correctScore = jsonObject.has("cs") ? jsonObject.getString("cs") : "";
                    matchData.currentScore = String.format("%s-%s", matchData.homeTeamScore, matchData.awayTeamScore);
                    matchData.odd = jsonObject.has("odd") ? jsonObject.getString("odd") : "";
                    matchData.spe = jsonObject.has("spe") ? jsonObject.getString("spe") : "";
                    matchData.status = jsonObject.has("status") ? jsonObject.getString("status") : "";

                    jsonResponseArray.add(matchData);

                }
            }
        }
        return jsonResponseArray;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * params[0] is the feed URL, which is posted with a single user_type form field.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(params[0]);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            // MainActivity sets homeTabCount to 5 once an owned purchase is found, so that user is
            // sent as TPaid and anyone else as TFree.
            nameValuePairs.add(new BasicNameValuePair("user_type", CurrentSession.getCI().appProfile.homeTabCount == 5 ? "TPaid" : "TFree"));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String jsonResp = EntityUtils.toString(httpEntity);

            // Text before the first brace is dropped so the rest parses as one JSON object.
            if (jsonResp.contains("{")) {
                jsonResp = jsonResp.substring(jsonResp.indexOf("{"));
            }
            JSONObject json = new JSONObject(jsonResp);

            // A missing group yields an empty list, so each of the seven keys is rewritten on
            // every successful parse.
            JSONArray yesterday = json.has("yesterday") ? json.getJSONArray("yesterday") : null;
            // The raw cast holds because getDataFromJson builds an ArrayList.
            CurrentSession.originalData.put(MainActivity.mTitles[0], (ArrayList) getDataFromJson(yesterday));

            JSONArray today = json.has("today") ? json.getJSONArray("today") : null;
            CurrentSession.originalData.put(MainActivity.mTitles[1], (ArrayList) getDataFromJson(today));

            JSONArray mypicks = json.has("mypicks") ? json.getJSONArray("mypicks") : null;
            CurrentSession.originalData.put(MainActivity.mTitles[2], (ArrayList) getDataFromJson(mypicks));

            JSONArray specialodd = json.has("specialodd") ? json.getJSONArray("specialodd") : null;
            CurrentSession.originalData.put(MainActivity.mTitles[3], (ArrayList) getDataFromJson(specialodd));

            JSONArray tomorrow = json.has("tomorrow") ? json.getJSONArray("tomorrow") : null;
            CurrentSession.originalData.put(MainActivity.mTitles[4], (ArrayList) getDataFromJson(tomorrow));

            JSONArray yMyPick = json.has("y_mypicks") ? json.getJSONArray("y_mypicks") : null;
            CurrentSession.originalData.put("yesterday match", (ArrayList) getDataFromJson(yMyPick));

            JSONArray ySpecialOdd = json.has("y_specialodd") ? json.getJSONArray("y_specialodd") : null;
            CurrentSession.originalData.put("yesterday special odd", (ArrayList) getDataFromJson(ySpecialOdd));

            // Filtering runs only after all seven lists are stored. If parsing fails partway, keys
            // already written keep their new lists and the filtered map is left as it was.
            filterData();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Network and parse errors give false, and the finally block still shuts down the
            // client.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each run has its own client; its connections are closed when the run ends.
            httpClient.getConnectionManager().shutdown();
        }
        return true;
    }


}
