// Stand-in for the IPTV portal (portal.example) and the update server (update-server.example):
// the real ones can't be had here, so runs and tests point the JVM's HTTP proxy properties at this
// loopback server, which answers every request by host and path, computing each answer from
// portal.json (account, categories, channels, EPG, series, newest version) and the request.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.*;

public final class PortalServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static PortalServer instance;

    private final HttpServer server;
    private final ServerSocket front;
    private final JsonObject data = GSON.fromJson(new String(load("portal.json"), StandardCharsets.UTF_8), JsonObject.class);
    private final JsonObject account = data.getAsJsonObject("account");
    private final byte[] stream = load("stream.ts");
    private volatile String newestVersion = data.getAsJsonObject("update").get("version").getAsString();

    private PortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, false)));
        front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> { while (true) try { Socket c = front.accept(); daemon(() -> relay(c), true); } catch (IOException e) { return; } }, true);
    }

    /** Starts the stand-in once per JVM on a free loopback port; later calls return the same instance. */
    public static synchronized PortalServer start() {
        if (instance != null) return instance;
        try {
            PortalServer s = new PortalServer();
            // from a daemon thread: HttpServer's dispatcher inherits the flag and won't keep a test JVM alive
            daemon(s.server::start, true).join();
            return instance = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in portal did not start", e);
        }
    }

    public static PortalServer startAndRoute() {
        PortalServer s = start();
        s.route();
        return s;
    }

    public int port() { return front.getLocalPort(); }

    /** Points this JVM's standard HTTP proxy properties at the stand-in. */
    public void route() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    public void setNewestVersion(String v) { newestVersion = v; }
    public String username() { return account.get("username").getAsString(); }
    public String password() { return account.get("password").getAsString(); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in portal on 127.0.0.1:" + start().port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI(); // absolute when proxied; else the Host header names the server
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            if (host.equalsIgnoreCase("update-server.example")) update(ex, uri.getPath());
            else portal(ex, uri.getPath(), params(ex, uri.getRawQuery()));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void update(HttpExchange ex, String path) throws IOException {
        JsonObject u = data.getAsJsonObject("update"); // the data's file name, with the newest version in it
        String file = u.get("file").getAsString().replace(u.get("version").getAsString(), newestVersion);
        if (ex.getRequestMethod().equals("POST")) {
            json(ex, 200, obj("version", newestVersion, "url", "http://update-server.example:80/" + file));
        } else if (path.equals("/" + file)) { // GET (or HEAD)
            ByteArrayOutputStream b = new ByteArrayOutputStream(); // a small zip, as an apk is one
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(("stand-in apk, version " + newestVersion + "\n").getBytes(StandardCharsets.UTF_8));
            }
            send(ex, 200, "application/vnd.android.package-archive", b.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void portal(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/images/")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("/live/")) {
            String[] s = path.split("/"); // "", live, user, password, id.ts
            if (s.length != 5 || !own(s[2], s[3])) { send(ex, 403, "text/plain", new byte[0]); return; }
            boolean known = find("channels", "stream_id", s[4].replaceFirst("\\.[^.]*$", "")) != null;
            // Every known channel gets the same stream.ts bytes as one finite body, whereas a real
            // portal sends each channel's own live stream. An unknown stream id gets 404 with no
            // body.
            send(ex, known ? 200 : 404, "video/mp2t", known ? stream : new byte[0]);
        } else if (!path.equals("/player_api.php")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (p.getOrDefault("action", "").isEmpty()) {
            JsonObject user = obj("auth", own(p.get("username"), p.get("password")) ? 1 : 0);
            if (user.get("auth").getAsInt() == 1) account.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
            json(ex, 200, obj("user_info", user));
        } else if (!own(p.get("username"), p.get("password"))) {
            json(ex, 403, new JsonObject());
        } else {
            api(ex, p.get("action"), p);
        }
    }

    private void api(HttpExchange ex, String action, Map<String, String> p) throws IOException {
        String cat = p.get("category_id");
        switch (action) {
            case "get_live_categories": json(ex, 200, data.get("live_categories")); return;
            case "get_series_categories": json(ex, 200, data.get("series_categories")); return;
            case "get_live_streams": json(ex, 200, pick("channels", cat, "num", "name", "stream_id", "stream_icon", "category_id")); return;
            case "get_series": json(ex, 200, pick("series", cat, "series_id", "name", "cover", "plot", "category_id")); return;
            case "get_short_epg": {
                JsonObject ch = find("channels", "stream_id", p.get("stream_id"));
                json(ex, 200, obj("epg_listings", ch == null ? new JsonArray() : epg(ch, p.get("limit"))));
                return;
            }
            case "get_series_info": {
                JsonObject s = find("series", "series_id", p.get("series_id"));
                if (s == null) { json(ex, 404, new JsonObject()); return; }
                JsonObject info = obj("name", s.get("name"), "cover", s.get("cover"), "plot", s.get("plot"));
                json(ex, 200, obj("info", info, "episodes", s.has("episodes") ? s.get("episodes") : new JsonObject()));
                return;
            }
            // get_vod_info, for which PortalApi.vodInfoParams prepares parameters, always gets 404
            // and an empty object here rather than the details the real portal returns.
            default: json(ex, 404, new JsonObject()); // get_vod_info and anything else
        }
    }

    /** Programmes repeat in slots of slot_minutes aligned to the clock; the one running now comes first. */
    private static JsonArray epg(JsonObject ch, String limit) {
        JsonArray progs = ch.getAsJsonArray("programmes"), out = new JsonArray();
        long len = ch.get("slot_minutes").getAsLong() * 60, slot = System.currentTimeMillis() / 1000 / len;
        int n = limit != null && limit.matches("\\d+") ? Integer.parseInt(limit) : progs.size();
        for (long k = slot; k < slot + n; k++) {
            JsonObject prog = progs.get((int) (k % progs.size())).getAsJsonObject();
            out.add(obj("title", b64(prog.get("title").getAsString()), "description", b64(prog.get("description").getAsString()),
                    "start_timestamp", String.valueOf(k * len), "stop_timestamp", String.valueOf((k + 1) * len)));
        }
        return out;
    }

    /**
     * The port the proxy properties name is this relay's, not HttpServer's: the JDK's own HTTP client
     * sends a proxied URL without a path as "POST http://update-server.example:80 HTTP/1.1", and
     * HttpServer rejects an empty path before any handler runs, so the relay adds the "/" to the
     * request line and passes the bytes on. Answers say "Connection: close": one request a connection.
     */
    private void relay(Socket client) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) line.write(b);
            String[] r = line.toString("ISO-8859-1").trim().split(" ");
            if (r.length == 3) r[1] = r[1].replaceFirst("^(\\w+://[^/?]+)(\\?.*)?$", "$1/$2");
            OutputStream out = s.getOutputStream();
            out.write((String.join(" ", r) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> copy(in, out), true);
            copy(s.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) { // the client went away
        }
    }

    // ---- helpers ----

    private boolean own(String user, String pass) { return username().equals(user) && password().equals(pass); }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    /** A JSON object from key, value, key, value... (values: JsonElement, Number or String). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The list's items (of the category, when given) with only the named fields. */
    private JsonArray pick(String list, String category, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject in = e.getAsJsonObject(), o = new JsonObject();
            if (category != null && !category.isEmpty() && !in.get("category_id").getAsString().equals(category)) continue;
            for (String k : keys) o.add(k, in.get(k));
            out.add(o);
        }
        return out;
    }

    /** An 8x8 solid PNG whose colour follows from the image's name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** Query parameters, plus form parameters of a POST body. */
    private static Map<String, String> params(HttpExchange ex, String query) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        boolean form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("form-urlencoded");
        for (String q : new String[]{query, form ? body : null}) {
            if (q == null || q.isEmpty()) continue;
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) ex.getResponseBody().write(body);
    }

    private static Thread daemon(Runnable r, boolean start) {
        Thread t = new Thread(r, "standin-portal");
        t.setDaemon(true);
        if (start) t.start();
        return t;
    }

    private static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) { out.write(buf, 0, n); out.flush(); }
        } catch (IOException ignored) { // either side closed
        }
    }

    private static byte[] readAll(InputStream in) throws IOException { // Java 8 has no readAllBytes
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** A class-path resource /standin/NAME, else the file stubs/standin/NAME under the working directory. */
    private static byte[] load(String name) {
        try (InputStream in = PortalServer.class.getResourceAsStream("/standin/" + name)) {
            return in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/standin", name));
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data missing: " + name, e);
        }
    }
}
