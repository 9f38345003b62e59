// Stands in for the hosts the app talks to and that can't be had here: the tips server
// (http://api.tips-server.example/functionapi.php/), the match feed
// (http://feed-host.example/g7/s1/webservice.php), the league flags (http://images.example/g6/s1/)
// and the mailing list (https://us12.api.mailchimp.com/3.0/lists/YOUR_LIST_ID/members). stubs/hosts
// points those hosts at 127.0.0.1, where this serves the first three over http on port 80 and the
// mailing list over TLS on port 443 with the certificate in stubs/server.jks.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

/**
 * Starts the stand-in servers once per JVM. Robolectric loads a copy of this class in each of
 * its sandboxes, so the running servers are found through the JVM's platform MBean server rather
 * than through a static field: start() in any copy sees them, and reset() in any copy clears them.
 */
public final class StubServers {
    /** Where stubs/ is: the working directory, the project's folder under Maven. */
    static final File STUBS_DIR = new File("stubs");
    private static final String STORE_PASSWORD = "changeit";
    private static final String CONTROL_NAME = "stubserver:type=StubServers";

    private StubServers() {
    }

    /** What start() registers: clears the kept state of the servers it started. */
    public interface Control {
        void clear();
    }

    /**
     * Binds 127.0.0.1:80 (tips server, feed, flags) and 127.0.0.1:443 (mailing list) unless this
     * JVM already has them.
     */
    public static synchronized void start() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        synchronized (beans) {
            try {
                ObjectName name = new ObjectName(CONTROL_NAME);
                if (beans.isRegistered(name)) return;

                StubData data = StubData.load(new File(STUBS_DIR, "data.json"));
                final TipsApi tips = new TipsApi(data);
                final MailingList mailingList = new MailingList();

                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                http.createContext(TipsApi.PATH, tips);
                http.createContext(Feed.PATH, new Feed(data));
                http.createContext(Flags.PATH, new Flags());

                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext(MailingList.PATH, mailingList);

                startAsDaemons(http, https);
                beans.registerMBean(new StandardMBean(new Control() {
                    @Override
                    public void clear() {
                        tips.clear();
                        mailingList.clear();
                    }
                }, Control.class), name);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Forgets the tickets and the subscribers kept so far; nothing when not started. */
    public static synchronized void reset() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        try {
            ObjectName name = new ObjectName(CONTROL_NAME);
            if (beans.isRegistered(name)) beans.invoke(name, "clear", new Object[0], new String[0]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The servers' threads take the daemon state of the thread that starts them, so they are
     * started from a daemon thread and never keep the JVM alive.
     */
    private static void startAsDaemons(final HttpServer... servers) throws InterruptedException {
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                for (HttpServer server : servers) server.start();
            }
        }, "stub-servers-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /**
     * Conscrypt's TLS with the key in stubs/server.jks. Robolectric puts Conscrypt first among the
     * JVM's providers, and the JDK's own TLS then fails to start a handshake (its setup takes EC
     * parameters from Conscrypt, which lacks some); Conscrypt comes with Robolectric.
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(new File(STUBS_DIR, "server.jks").toPath())) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The fields of a form POST to exactly this path; null, with 404 or 405 answered, for any
     * other request.
     */
    static Map<String, String> readPostedForm(HttpExchange exchange, String path) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(path)) {
            sendText(exchange, 404, "Not found");
            return null;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "POST only");
            return null;
        }
        return readForm(exchange);
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readBody(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
