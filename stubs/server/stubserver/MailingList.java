// Stands in for the mailing list, https://us12.api.mailchimp.com/3.0/lists/YOUR_LIST_ID/members:
// a JSON POST adds a member; an address already on the list is refused with 400.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps each posted member in memory under its lower-case address, so a second POST of the same
 * address in any letter case gets 400 Member Exists; a body without a non-empty email_address also
 * gets 400.
 */
final class MailingList implements HttpHandler {
    static final String LIST_ID = "YOUR_LIST_ID";
    static final String PATH = "/3.0/lists/" + LIST_ID + "/members";

    /** Members by lower-case address, as the list treats addresses without regard to case. */
    private final Map<String, JsonObject> members = new LinkedHashMap<>();

    synchronized void clear() {
        members.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals(PATH) && !path.equals(PATH + "/")) {
            StubServers.sendJson(exchange, 404, error(404, "Resource Not Found",
                    "The requested resource could not be found."));
            return;
        }
        // Mailchimp answers a request without an API key with 401, but no Authorization header is
        // checked here.
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServers.sendJson(exchange, 405, error(405, "Method Not Allowed",
                    "The requested method and resource are not compatible."));
            return;
        }
        String email = null;
        // Mailchimp requires status and takes only its own values, but here it may be left out
        // (giving subscribed) and any string is kept.
        String status = "subscribed";
        try {
            JsonElement body = new JsonParser().parse(new String(StubServers.readBody(exchange), StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                JsonObject request = body.getAsJsonObject();
                if (request.has("email_address")) email = request.get("email_address").getAsString().trim();
                if (request.has("status")) status = request.get("status").getAsString();
            }
        } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException e) {
            email = null;
        }
        if (email == null || email.isEmpty()) {
            StubServers.sendJson(exchange, 400, error(400, "Invalid Resource",
                    "The resource submitted could not be validated."));
            return;
        }
        JsonObject member = add(email, status);
        if (member == null) {
            StubServers.sendJson(exchange, 400, error(400, "Member Exists",
                    email + " is already a list member. Use PUT to insert or update list members."));
        } else {
            StubServers.sendJson(exchange, 200, member);
        }
    }

    /** The new member, or null when the address is already on the list. */
    private synchronized JsonObject add(String email, String status) {
        String key = email.toLowerCase(Locale.US);
        if (members.containsKey(key)) return null;
        JsonObject member = new JsonObject();
        member.addProperty("id", md5(key));
        member.addProperty("email_address", email);
        member.addProperty("status", status);
        member.addProperty("list_id", LIST_ID);
        members.put(key, member);
        return member;
    }

    private static JsonObject error(int status, String title, String detail) {
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.addProperty("status", status);
        out.addProperty("detail", detail);
        return out;
    }

    /** The list's member id: the MD5 hash of the lower-case address, in hex. */
    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
