// Stands in for the match feed, http://feed-host.example/g7/s1/webservice.php: a form POST with
// user_type answered with the day's lists from stubs/data.json, tomorrow's for TPaid only.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class Feed implements HttpHandler {
    static final String PATH = "/g7/s1/webservice.php";

    private final StubData data;

    Feed(StubData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServers.readPostedForm(exchange, PATH);
        if (form == null) return;
        String yesterday = StubData.date(-1);
        String today = StubData.date(0);

        JsonObject out = new JsonObject();
        out.add("yesterday", data.matchesOf(yesterday, null));
        out.add("today", data.matchesOf(today, null));
        out.add("mypicks", data.matchesOf(today, "mypicks"));
        out.add("specialodd", data.matchesOf(today, "specialodd"));
        out.add("y_mypicks", data.matchesOf(yesterday, "mypicks"));
        out.add("y_specialodd", data.matchesOf(yesterday, "specialodd"));
        if ("TPaid".equals(form.get("user_type"))) {
            out.add("tomorrow", data.matchesOf(StubData.date(1), null));
        }
        StubServers.sendJson(exchange, 200, out);
    }
}
