// Stands in for the tips server's API, http://api.tips-server.example/functionapi.php/: form
// POSTs whose field "action" names the call. Tickets are kept per userid in memory; the rest
// comes from stubs/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dispatches each form POST on its action field, either to a ticket call or to a StubData query.
 * Tickets live in memory per userid, under ids from one counter shared by all users, until
 * clear(). A missing field or a number that won't parse gets 400 with plain text.
 */
final class TipsApi implements HttpHandler {
    static final String PATH = "/functionapi.php/";

    private final StubData data;
    /** Tickets by userid, each by id, oldest first. */
    private final Map<String, Map<String, String>> tickets = new HashMap<>();
    private int lastTicketId;

    TipsApi(StubData data) {
        this.data = data;
    }

    synchronized void clear() {
        tickets.clear();
        lastTicketId = 0;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServers.readPostedForm(exchange, PATH);
        if (form == null) return;
        String action = form.get("action");
        try {
            if (action == null) {
                StubServers.sendText(exchange, 400, "Missing field action");
                return;
            }
            switch (action) {
                case "fetchticket":
                    StubServers.sendJson(exchange, 200, fetchTickets(field(form, "userid")));
                    break;
                case "saveticket":
                    StubServers.sendText(exchange, 200, saveTicket(field(form, "userid"), field(form, "data")));
                    break;
                case "editticket":
                    StubServers.sendText(exchange, 200,
                            editTicket(field(form, "userid"), field(form, "id"), field(form, "data")));
                    break;
                case "deleteticket":
                    StubServers.sendText(exchange, 200, deleteTicket(field(form, "userid"), field(form, "id")));
                    break;
                case "getvalue_bet":
                    String flag = form.get("flag");
                    StubServers.sendJson(exchange, 200,
                            data.valueBets(flag == null || flag.isEmpty() ? 0 : Integer.parseInt(flag)));
                    break;
                case "getAppData":
                    StubServers.sendJson(exchange, 200, data.appData());
                    break;
                case "getDateTime":
                    StubServers.sendText(exchange, 200, StubData.now());
                    break;
                case "getMatchData":
                    String date = field(form, "date");
                    if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                        StubServers.sendText(exchange, 400, "Bad date " + date);
                    } else {
                        StubServers.sendJson(exchange, 200, data.matchesOf(date, null));
                    }
                    break;
                case "forgotpassword":
                    forgotPassword(exchange, field(form, "email"));
                    break;
                default:
                    StubServers.sendText(exchange, 400, "Unknown action " + action);
                    break;
            }
        } catch (MissingFieldException e) {
            StubServers.sendText(exchange, 400, "Missing field " + e.getMessage());
        } catch (NumberFormatException e) {
            StubServers.sendText(exchange, 400, "Not a number: " + e.getMessage());
        }
    }

    /** [{"id":"1","data":"<ticket json>"}...], oldest first. */
    private synchronized JsonArray fetchTickets(String userId) {
        JsonArray out = new JsonArray();
        Map<String, String> userTickets = tickets.get(userId);
        if (userTickets != null) {
            for (Map.Entry<String, String> ticket : userTickets.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ticket.getKey());
                item.addProperty("data", ticket.getValue());
                out.add(item);
            }
        }
        return out;
    }

    /** The new ticket's id. */
    private synchronized String saveTicket(String userId, String ticket) {
        Map<String, String> userTickets = tickets.get(userId);
        if (userTickets == null) {
            userTickets = new LinkedHashMap<>();
            tickets.put(userId, userTickets);
        }
        String id = String.valueOf(++lastTicketId);
        userTickets.put(id, ticket);
        return id;
    }

    /** The ticket's id, or a message when the user has no such ticket. */
    private synchronized String editTicket(String userId, String id, String ticket) {
        Map<String, String> userTickets = tickets.get(userId);
        if (userTickets == null || !userTickets.containsKey(id)) return "No ticket " + id;
        userTickets.put(id, ticket);
        return id;
    }

    /** "1" when removed, "0" when the user has no such ticket. */
    private synchronized String deleteTicket(String userId, String id) {
        Map<String, String> userTickets = tickets.get(userId);
        return userTickets != null && userTickets.remove(id) != null ? "1" : "0";
    }

    /** JSON for a registered address; 404 with plain text for any other. */
    private void forgotPassword(HttpExchange exchange, String email) throws IOException {
        if (data.isRegistered(email)) {
            JsonObject out = new JsonObject();
            out.addProperty("status", "1");
            out.addProperty("message", "A link to reset your password has been sent to " + email.trim() + ".");
            StubServers.sendJson(exchange, 200, out);
        } else {
            StubServers.sendText(exchange, 404, "This email address is not registered with us.");
        }
    }

    private static String field(Map<String, String> form, String name) throws MissingFieldException {
        String value = form.get(name);
        if (value == null) throw new MissingFieldException(name);
        return value;
    }

    private static final class MissingFieldException extends Exception {
        MissingFieldException(String field) {
            super(field);
        }
    }
}
