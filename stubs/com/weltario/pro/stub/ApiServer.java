// Replacement for the app's backend API server: serves the /v100/ endpoints that the app's API
// interfaces (com.weltario.pro.api) call, and the files their answers link to, from data.json beside
// this class, on 127.0.0.1 at a free port. "{base}" in the data stands for the server's own URL.
package com.weltario.pro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JsonObject data;
    private final int pageSize;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(executor);
        server.createContext("/v100/", this::api);
        server.createContext("/files/", this::files);
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", getBaseUrl());
            data = GSON.fromJson(text, JsonObject.class);
        }
        pageSize = data.get("page_size").getAsInt();
        for (JsonElement e : data.getAsJsonArray("content")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("video_type", "1".equals(item.get("type").getAsString()) ? "tvseries" : "movie");
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            e.getAsJsonObject().addProperty("video_type", "tv");
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonElement answer;
        int status = 200;
        if (!data.get("api_key").getAsString().equals(exchange.getRequestHeaders().getFirst("API-KEY"))) {
            status = 401;
            answer = error("invalid API key");
        } else {
            try {
                answer = answer(exchange.getRequestURI().getPath().substring("/v100/".length()), params);
            } catch (NumberFormatException e) {
                answer = error("bad request");
                status = 400;
            }
            if (answer == null) {
                status = 404;
                answer = error("not found");
            }
        }
        send(exchange, status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonElement answer(String path, Map<String, String> p) {
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        String id = p.get("id");
        switch (path) {
            case "movies":
                return page("content", o -> !isSeries(o), page);
            case "popular_movies":
                return page("content", o -> !isSeries(o) && flag(o, "popular"), page);
            case "content_by_genre_id":
                return page("content", o -> contains(o, "genres", id), page);
            case "content_by_country_id":
                return page("content", o -> contains(o, "countries", id), page);
            case "tvseries":
                return page("content", this::isSeries, page);
            case "popular_tvseries":
                return page("content", o -> isSeries(o) && flag(o, "popular"), page);
            case "kids_tvseries":
                return page("content", o -> isSeries(o) && flag(o, "kids"), page);
            case "featured_tv_channels":
                return page("channels", o -> flag(o, "featured"), page);
            case "config":
                return data.get("config");
            case "home_content":
                return home();
            case "single_details":
                return "tv".equals(p.get("type")) ? find("channels", "live_tv_id", id)
                        : find("content", o -> id != null && id.equals(string(o, "id")) && string(o, "video_type").equals(p.get("type")));
            case "subscription_status": {
                JsonObject user = find("users", "user_id", p.get("user_id"));
                return user == null ? null : user.get("subscription");
            }
            case "login": {
                JsonObject user = find("users", o -> string(o, "email").equalsIgnoreCase(String.valueOf(p.get("email")))
                        && string(o, "password").equals(p.get("password")));
                return user == null ? error("wrong e-mail or password") : signedIn(user);
            }
            case "firebase_auth":
                return firebaseSignIn(p);
            default:
                return null;
        }
    }

    private JsonObject home() {
        JsonObject home = new JsonObject();
        home.add("featured", all("content", o -> flag(o, "featured"), Integer.MAX_VALUE));
        home.add("latest_movies", all("content", o -> !isSeries(o), 18));
        home.add("latest_tvseries", all("content", this::isSeries, 18));
        home.add("genres", data.get("genres"));
        home.add("countries", data.get("countries"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("genres")) {
            JsonObject genre = e.getAsJsonObject(), row = new JsonObject();
            row.add("id", genre.get("id"));
            row.add("title", genre.get("title"));
            row.add("items", all("content", o -> contains(o, "genres", string(genre, "id")), 10));
            rows.add(row);
        }
        home.add("genre_rows", rows);
        return home;
    }

    /** Looks the user up by Firebase uid and makes a new one, without subscription, on first sign-in. */
    private JsonObject firebaseSignIn(Map<String, String> p) {
        String uid = p.get("uid");
        if (uid == null || uid.isEmpty()) {
            return error("uid missing");
        }
        JsonObject user = find("users", "uid", uid);
        if (user == null) {
            JsonArray users = data.getAsJsonArray("users");
            user = new JsonObject();
            String userId = String.valueOf(users.size() + 1);
            user.addProperty("user_id", userId);
            user.addProperty("uid", uid);
            user.addProperty("name", p.getOrDefault("name", ""));
            user.addProperty("email", p.getOrDefault("email", ""));
            user.addProperty("phone", p.getOrDefault("phone", ""));
            user.addProperty("password", "");
            user.addProperty("session_token", "token-" + userId);
            JsonObject subscription = new JsonObject();
            subscription.addProperty("status", "inactive");
            subscription.addProperty("expire_timestamp", 0);
            subscription.add("inactive_subscriptions", new JsonArray());
            user.add("subscription", subscription);
            users.add(user);
        }
        return signedIn(user);
    }

    private JsonObject signedIn(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        for (String key : new String[]{"user_id", "name", "email", "phone", "session_token"}) {
            answer.add(key, user.get(key));
        }
        return answer;
    }

    private JsonArray page(String list, Predicate<JsonObject> keep, int page) {
        JsonArray matching = all(list, keep, Integer.MAX_VALUE), answer = new JsonArray();
        for (int i = Math.max(0, (page - 1) * pageSize); i < Math.min(matching.size(), page * pageSize); i++) {
            answer.add(matching.get(i));
        }
        return answer;
    }

    private JsonArray all(String list, Predicate<JsonObject> keep, int limit) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (answer.size() < limit && keep.test(e.getAsJsonObject())) {
                answer.add(e);
            }
        }
        return answer;
    }

    private JsonObject find(String list, Predicate<JsonObject> match) {
        JsonArray found = all(list, match, 1);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private JsonObject find(String list, String key, String value) {
        return find(list, o -> value != null && value.equals(string(o, key)));
    }

    private boolean isSeries(JsonObject o) {
        return "1".equals(string(o, "type"));
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean contains(JsonObject o, String key, String value) {
        return o.has(key) && value != null && o.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", "error");
        error.addProperty("message", message);
        return error;
    }

    /** Posters (solid PNGs), media files, an embed player page (with its subtitle list), a download that never
     * ends, the apk. */
    private void files(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        String stem = name.substring(name.indexOf('/') + 1).replaceAll("\\.[^.]*$", "");
        String media = getBaseUrl() + "/files/media/" + stem;
        if (name.startsWith("poster/")) {
            send(exchange, 200, "image/png", png(name.hashCode()));
        } else if (name.startsWith("embed/")) {
            // DownloadVideoActivity's subtitle search takes https links only
            send(exchange, 200, "text/html", ("<html><body><video id=\"player\" controls><source src=\"" + media
                    + ".mp4\" type=\"video/mp4\"></video><ul id=\"list-server-items\"><li data-video=\"https"
                    + media.substring(4) + ".vtt\">English</li></ul></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("partial/")) {
            // a download that stays in progress: 1 MiB of its 2 MiB, the rest held until the server stops
            exchange.sendResponseHeaders(200, 2 << 20);
            exchange.getResponseBody().write(new byte[1 << 20]);
            exchange.getResponseBody().flush();
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                exchange.close();
            }
        } else if (name.startsWith("media/") && name.endsWith(".vtt")) {
            send(exchange, 200, "text/vtt", "WEBVTT\n\n00:00.000 --> 00:02.000\nHello\n".getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("media/") && name.endsWith(".m3u8")) {
            send(exchange, 200, "application/vnd.apple.mpegurl",
                    ("#EXTM3U\n#EXTINF:2,\n" + media + ".ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("media/")) {
            // the smallest MP4 header with a duration: a moov box holding an mvhd cut after its duration field
            // (version 0, created and modified at 0, 1000 units a second, 30 s)
            send(exchange, 200, "video/mp4", ByteBuffer.allocate(36).putInt(36).put("moov".getBytes(StandardCharsets.US_ASCII))
                    .putInt(28).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putLong(0).putInt(1000).putInt(30000).array());
        } else if (name.equals("app.apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 20x30 PNG of one solid colour. */
    private static byte[] png(int seed) throws IOException {
        int rgb = 0x404040 | (seed & 0x7f7f7f), width = 20, height = 30, row = 1 + width * 3;
        byte[] pixels = new byte[height * row];
        for (int i = 0; i < pixels.length; i++) {
            int column = i % row;
            pixels[i] = column == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((column - 1) % 3)));
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(pixels);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
