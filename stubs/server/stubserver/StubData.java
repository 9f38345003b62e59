// Stands in for the database behind the tips server and the feed (api.tips-server.example,
// feed-host.example): reads stubs/data.json and dates its matches and announcements relative to
// the day it runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StubData {
    private final JsonObject root;

    private StubData(JsonObject root) {
        this.root = root;
    }

    static StubData load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new StubData(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    /** The "yyyy-MM-dd" date of the day that is dayOffset days from today. */
    static String date(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The matches of a "yyyy-MM-dd" date in the feed's fields, those of list only unless list is
     * null; a date the data holds no day for gives an empty array.
     */
    JsonArray matchesOf(String date, String list) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("matches")) {
            JsonObject match = e.getAsJsonObject();
            if (!date(match.get("day").getAsInt()).equals(date)) continue;
            if (list != null && !inList(match, list)) continue;
            JsonObject fields = match.deepCopy();
            fields.remove("day");
            fields.remove("lists");
            found.add(fields);
        }
        return groupedByLeague(found);
    }

    /**
     * Keeps each league's matches together, leagues in the order they first appear, and each
     * league's matches by kick-off time.
     */
    private static JsonArray groupedByLeague(List<JsonObject> matches) {
        Map<String, List<JsonObject>> leagues = new LinkedHashMap<>();
        for (JsonObject match : matches) {
            String key = match.get("country").getAsString() + "\n" + match.get("league_name").getAsString();
            List<JsonObject> league = leagues.get(key);
            if (league == null) {
                league = new ArrayList<>();
                leagues.put(key, league);
            }
            league.add(match);
        }
        JsonArray out = new JsonArray();
        for (List<JsonObject> league : leagues.values()) {
            league.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
            for (JsonObject match : league) out.add(match);
        }
        return out;
    }

    /** Value bets and value-ticket entries whose flag is at least minFlag. */
    JsonObject valueBets(int minFlag) {
        JsonObject valueBets = root.getAsJsonObject("value_bets");
        JsonObject out = new JsonObject();
        out.add("matches", withFlagAtLeast(valueBets.getAsJsonArray("matches"), "flag_value", minFlag));
        out.add("ticket", withFlagAtLeast(valueBets.getAsJsonArray("ticket"), "t_flag", minFlag));
        return out;
    }

    private static JsonArray withFlagAtLeast(JsonArray items, String flagField, int minFlag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (Integer.parseInt(e.getAsJsonObject().get(flagField).getAsString()) >= minFlag) out.add(e.deepCopy());
        }
        return out;
    }

    /** Today's date, the app versions and the announcements, each dated by its day. */
    JsonObject appData() {
        JsonObject out = new JsonObject();
        out.addProperty("date", date(0));
        out.add("pst_app_version", root.getAsJsonArray("app_versions").deepCopy());
        JsonArray announcements = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("announcements")) {
            JsonObject source = e.getAsJsonObject();
            JsonObject announcement = new JsonObject();
            announcement.add("id", source.get("id"));
            announcement.add("title", source.get("title"));
            announcement.add("msg", source.get("msg"));
            announcement.addProperty("date_time",
                    date(source.get("day").getAsInt()) + " " + source.get("time").getAsString());
            announcement.add("flag", source.get("flag"));
            announcements.add(announcement);
        }
        out.add("pst_anouncements", announcements);
        return out;
    }

    boolean isRegistered(String email) {
        for (JsonElement e : root.getAsJsonArray("registered_emails")) {
            if (e.getAsString().equalsIgnoreCase(email.trim())) return true;
        }
        return false;
    }

    private static boolean inList(JsonObject match, String list) {
        for (JsonElement e : match.getAsJsonArray("lists")) {
            if (e.getAsString().equals(list)) return true;
        }
        return false;
    }
}
