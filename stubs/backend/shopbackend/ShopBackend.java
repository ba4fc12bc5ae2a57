// Stand-in for the shop backend (its live-video API), which is not served here: a small HTTP
// server on the JDK's com.sun.net.httpserver. It works from a seed ({"<appid>": [live video, ...]})
// and the calls before it: videos go pending -> live -> ended. Everything answers HTTP 200 JSON.
// Run: java -cp <gson.jar> backend/shopbackend/ShopBackend.java 8080 backend/seed-example.json
package shopbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ShopBackend {
    private final Map<String, List<Video>> apps = new LinkedHashMap<>();
    private final HttpServer server;

    /** One seeded live video and where it is in its life. */
    private static final class Video {
        final JsonObject seed;
        String state = "pending";
        String agoraUid;

        Video(JsonObject seed) {
            this.seed = seed;
        }

        String id() {
            return seed.has("id") ? seed.get("id").getAsString() : "";
        }
    }

    private ShopBackend(int port, String seedJson) throws IOException {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (Map.Entry<String, JsonElement> app : seed.entrySet()) {
            List<Video> videos = new ArrayList<>();
            for (JsonElement v : app.getValue().getAsJsonArray()) videos.add(new Video(v.getAsJsonObject()));
            apps.put(app.getKey(), videos);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on port (0 = a free one) from the seed JSON. */
    public static ShopBackend start(int port, String seedJson) {
        try {
            return new ShopBackend(port, seedJson);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the shop backend: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** args: port, path of the seed file. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ShopBackend <port> <seed.json>");
            System.exit(2);
        }
        ShopBackend b = start(Integer.parseInt(args[0]), Files.readString(Path.of(args[1])));
        System.out.println("Shop backend listening on http://localhost:" + b.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            answer = answer(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(),
                    query(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            answer = failure("Server error", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String route, Map<String, String> q) {
        String appid = q.get("appid");
        List<Video> videos = apps.get(appid);
        switch (route) {
            case "GET /v1/live_video/current_pending":
            case "GET /v1/live_video/current_live":
            case "POST /qualaro/live_video/start":
            case "POST /qualaro/live_video/stop":
                break;
            default:
                return failure("Not found", "There is no " + route + " here.");
        }
        if (videos == null) return failure("Unknown app", "There is no shop for appid " + appid + ".");
        if (route.endsWith("current_pending")) {
            Video v = first(videos, "pending");
            if (v == null) return failure("No pending live video", "There is no pending live video for this app.");
            JsonObject data = new JsonObject();
            copy(v.seed, data, "id", "setup_done", "products");
            JsonObject live = new JsonObject();
            copy(v.seed, live, "id", "agora_appid");
            data.add("live_video", live);
            JsonObject ok = success();
            ok.addProperty("merchanttoken", UUID.randomUUID().toString());
            ok.add("data", data);
            return ok;
        }
        if (route.endsWith("current_live")) {
            Video v = first(videos, "live");
            if (v == null) return failure("No live video", "There is no live video for this app right now.");
            JsonObject live = new JsonObject();
            copy(v.seed, live, "id", "campaign_id", "current_index");
            if (v.agoraUid != null) live.addProperty("agora_uid", v.agoraUid);
            JsonObject data = new JsonObject();
            data.add("live_video", live);
            copy(v.seed, data, "products", "priceFormat", "currency_decimal_places");
            JsonObject ok = success();
            ok.add("data", data);
            return ok;
        }
        boolean starting = route.endsWith("/start");
        String id = q.get("live_id");
        Video v = null;
        for (Video c : videos) if (c.id().equals(id)) v = c;
        if (v == null) return failure("Unknown live video", "There is no live video " + id + " for this app.");
        String from = starting ? "pending" : "live";
        if (!v.state.equals(from)) {
            return failure("Wrong state", "Live video " + id + " is " + v.state + ", not " + from + ".");
        }
        v.state = starting ? "live" : "ended";
        if (starting) v.agoraUid = q.get("agora_uid");
        return success();
    }

    private static Video first(List<Video> videos, String state) {
        for (Video v : videos) if (v.state.equals(state)) return v;
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private static JsonObject failure(String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "failure");
        o.addProperty("error_title", title);
        o.addProperty("error_message", message);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
