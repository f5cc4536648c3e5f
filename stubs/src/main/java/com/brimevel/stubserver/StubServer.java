/*
 * Stand-in for the app's news server and for its weather server (OpenWeatherMap style), so the
 * app runs against this machine in tests and by hand. One small HTTP server answers every
 * endpoint the app calls from its data files (news.json: categories, news, comments, landing,
 * app details, home sections; cities.json: cities with lat, lon, temp in Kelvin and icon code;
 * image.png: the picture served for every image path) and the request's parameters. Posted
 * comments and reporter news are kept in memory, so later reads show them, until reset().
 */
package com.brimevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]{11})");

    private final HttpServer server;
    private final File dataDir;
    private final JsonObject data;
    private final JsonArray cities;
    private final byte[] image;
    private final Map<String, String> parents = new HashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<Map<String, String>> posted = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private int nextNewsId, nextCommentId;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        data = read(new File(dataDir, "news.json")).getAsJsonObject();
        cities = read(new File(dataDir, "cities.json")).getAsJsonArray();
        image = Files.readAllBytes(new File(dataDir, "image.png").toPath());
        for (JsonElement e : data.getAsJsonArray("categories")) {
            parents.put(str(e.getAsJsonObject(), "cid"), str(e.getAsJsonObject(), "parent_id"));
        }
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Back to the news and comments of the data file: drops what was posted and viewed since. */
    public synchronized void reset() throws IOException {
        JsonObject fresh = read(new File(dataDir, "news.json")).getAsJsonObject();
        news.clear();
        comments.clear();
        posted.clear();
        failing.clear();
        nextNewsId = 0;
        nextCommentId = 1;
        for (JsonElement e : fresh.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.has("news_video_url")) n.addProperty("news_video_url", "");
            n.addProperty("news_type", str(n, "news_video_url").isEmpty() ? "image" : "video");
            news.add(n);
            nextNewsId = Math.max(nextNewsId, Integer.parseInt(str(n, "id")) + 1);
        }
        for (JsonElement e : fresh.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id", String.valueOf(nextCommentId++));
            c.addProperty("user_image", "");
            comments.add(c);
        }
    }

    /** Starts a server on port (0 = a free port) answering from the files in dataDir. */
    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Paths with queries of the requests received so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The reporter posts received so far, oldest first: form fields, file parts as their file names. */
    public synchronized List<Map<String, String>> postedNews() {
        return new ArrayList<>(posted);
    }

    /** Until reset(), answers path as a server in trouble: with code and no JSON, or (code 0) by dropping the connection. */
    public synchronized void fail(String path, int code) {
        failing.put(path, code);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Serving " + stub.url());
        System.out.println("-Dnews.server=" + stub.url() + " -Dweather.server=" + stub.url());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = params(ex);
            requests.add(ex.getRequestURI().toString());
            Integer fail = failing.get(ex.getRequestURI().getPath());
            if (fail != null) {
                if (fail > 0) send(ex, fail, "text/plain", "Server error");
                return;
            }
            switch (ex.getRequestURI().getPath()) {
                case "/newscatg":
                    send(ex, 200, envelope(categories("0"), "success", "200"));
                    break;
                case "/subcatglist":
                    send(ex, 200, envelope(categories(q.get("cid")), "success", "200"));
                    break;
                case "/newsbycatgid":
                    send(ex, 200, parents.containsKey(q.get("news_cat_id")) ? newsList(newsIn(q.get("news_cat_id")), q.get("pag"))
                            : envelope(new JsonArray(), "Category not found", "404"));
                    break;
                case "/search":
                    String text = q.containsKey("search") ? q.get("search").toLowerCase(Locale.ROOT) : "";
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject n : news) {
                        if ((str(n, "news_heading") + " " + str(n, "news_description")).toLowerCase(Locale.ROOT).contains(text)) {
                            found.add(n);
                        }
                    }
                    send(ex, 200, newsList(found, q.get("pag")));
                    break;
                case "/newdetail":
                    send(ex, 200, detail(q.get("NewsId")));
                    break;
                case "/getallcomments":
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonObject c : comments) {
                        if (str(c, "news_id").equals(q.get("NewsId"))) list.add(c);
                    }
                    JsonArray page = new JsonArray();
                    for (JsonObject c : page(list, q.get("pag"))) page.add(c);
                    send(ex, 200, envelope(page, "success", "200"));
                    break;
                case "/postcomments":
                    JsonObject c = new JsonObject();
                    for (String key : new String[]{"news_id", "user_name", "user_email", "comment"}) {
                        c.addProperty(key, q.containsKey(key) ? q.get(key) : "");
                    }
                    c.addProperty("id", String.valueOf(nextCommentId++));
                    c.addProperty("user_image", q.containsKey("user_image") ? "uploads/" + q.get("user_image") : "");
                    c.addProperty("comment_date", now());
                    comments.add(0, c);
                    send(ex, 200, status("Comment posted"));
                    break;
                case "/ireporter":
                    posted.add(q);
                    news.add(0, reporterNews(q));
                    send(ex, 200, status("News uploaded successfully"));
                    break;
                case "/landingpage":
                    JsonObject landing = data.getAsJsonObject("landingpage").deepCopy();
                    JsonObject sticky = find(str(landing, "sticky_id"));
                    landing.addProperty("sticky_text", sticky == null ? "" : str(sticky, "news_heading"));
                    send(ex, 200, wrap("data", one(landing)));
                    break;
                case "/live-news-api":
                    JsonArray videos = new JsonArray();
                    for (JsonObject n : news) {
                        if (!videoId(n).isEmpty()) {
                            JsonObject v = new JsonObject();
                            v.addProperty("news_video_id", videoId(n));
                            v.addProperty("news_date", str(n, "news_date"));
                            videos.add(v);
                        }
                    }
                    send(ex, 200, envelope(videos, "success", "200"));
                    break;
                case "/home":
                    send(ex, 200, wrap("ALL_IN_ONE_NEWS", home()));
                    break;
                case "/appdetails":
                    send(ex, 200, wrap("ALL_IN_ONE_NEWS", one(data.getAsJsonObject("appdetails"))));
                    break;
                case "/popup":
                    StringBuilder html = new StringBuilder("<html><body><h3>")
                            .append(str(data.getAsJsonObject("landingpage"), "namaskar_text")).append("</h3><ul>");
                    for (JsonObject n : news.subList(0, Math.min(5, news.size()))) {
                        html.append("<li>").append(str(n, "news_heading")).append("</li>");
                    }
                    send(ex, 200, "text/html", html.append("</ul></body></html>").toString());
                    break;
                case "/data/2.5/weather":
                    // Any lat and lon get an answer here, with no check of an appid key or a units
                    // parameter, whereas OpenWeatherMap's weather endpoint answers 401 without a
                    // valid appid and gives Celsius for units=metric.
                    send(ex, 200, weather(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))));
                    break;
                default:
                    // the app's image hosts (featured, gallery and uploaded images) all get one placeholder
                    if (ex.getRequestURI().getPath().matches("/(images|uploads)/.+")) {
                        send(ex, 200, "image/png", image);
                    } else {
                        send(ex, 404, "text/plain", "Not found");
                    }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Direct children of parent, with their own child count and news count. */
    private JsonArray categories(String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            String cid = str(e.getAsJsonObject(), "cid");
            if (!parents.get(cid).equals(parent)) continue;
            int children = 0;
            for (String p : parents.values()) {
                if (p.equals(cid)) children++;
            }
            JsonObject cat = e.getAsJsonObject().deepCopy();
            cat.addProperty("total_sub_cat", String.valueOf(children));
            cat.addProperty("lang", "en");
            cat.addProperty("postcount", String.valueOf(newsIn(cid).size()));
            out.add(cat);
        }
        return out;
    }

    /** News of the category and of every category below it, in list order. */
    private List<JsonObject> newsIn(String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : news) {
            for (String c = str(n, "cat_id"); c != null; c = parents.get(c)) {
                if (c.equals(cid)) {
                    out.add(n);
                    break;
                }
            }
        }
        return out;
    }

    private JsonObject newsList(List<JsonObject> list, String pag) {
        JsonArray out = new JsonArray();
        for (JsonObject n : page(list, pag)) out.add(item(n, list.size()));
        return envelope(out, "success", "200");
    }

    private JsonObject detail(String id) {
        JsonObject n = find(id);
        if (n == null) return envelope(new JsonArray(), "No news found", "404");
        n.addProperty("total_views", n.has("total_views") ? n.get("total_views").getAsInt() + 1 : 1);
        JsonObject out = item(n, newsIn(str(n, "cat_id")).size());
        JsonArray related = new JsonArray();
        for (JsonObject r : newsIn(str(n, "cat_id"))) {
            if (r != n && related.size() < 5) related.add(item(r, newsIn(str(r, "cat_id")).size()));
        }
        out.add("related_content", related);
        JsonArray gallery = new JsonArray();
        if (n.has("gallery")) {
            for (JsonElement img : n.getAsJsonArray("gallery")) {
                JsonObject g = new JsonObject();
                g.add("img_url", img);
                gallery.add(g);
            }
        }
        out.add("galley_image", gallery);
        JsonArray one = new JsonArray();
        one.add(out);
        return envelope(one, "success", "200");
    }

    /** A news item as the list and detail answers carry it. */
    private JsonObject item(JsonObject n, int total) {
        JsonObject out = n.deepCopy();
        out.remove("gallery");
        out.addProperty("url", url() + "newdetail?NewsId=" + str(n, "id"));
        out.addProperty("total_news", total);
        return out;
    }

    private JsonObject reporterNews(Map<String, String> q) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextNewsId++));
        n.addProperty("cat_id", q.get("cat_id"));
        n.addProperty("news_heading", q.get("news_heading"));
        n.addProperty("news_description", q.get("news_description"));
        String date;
        try {
            // the reporter form sends the picked day as month/day/year
            SimpleDateFormat picked = new SimpleDateFormat("M/d/yyyy", Locale.ROOT);
            picked.setLenient(false);
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(picked.parse(String.valueOf(q.get("news_date"))));
        } catch (ParseException e) {
            date = now();
        }
        n.addProperty("news_date", date);
        n.addProperty("news_featured_image", q.containsKey("featured_image") ? "uploads/" + q.get("featured_image") : "");
        n.addProperty("news_video_url", q.containsKey("video_url") ? q.get("video_url") : "");
        n.addProperty("news_type", "video".equals(q.get("news_type")) ? "video" : "image");
        return n;
    }

    /** Up to five newest items of each home section's category, with the keys the home screen reads. */
    private JsonObject home() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> section : data.getAsJsonObject("home").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonObject n : newsIn(section.getValue().getAsString())) {
                if (items.size() == 5) break;
                JsonObject h = new JsonObject();
                h.addProperty("id", str(n, "id"));
                h.addProperty("cid", str(n, "cat_id"));
                h.addProperty("category_name", categoryName(str(n, "cat_id")));
                for (String key : new String[]{"news_type", "news_heading", "news_description", "news_video_url", "news_date", "news_featured_image"}) {
                    h.addProperty(key, str(n, key));
                }
                h.addProperty("news_video_id", videoId(n));
                h.addProperty("total_views", n.has("total_views") ? n.get("total_views").getAsString() : "0");
                items.add(h);
            }
            out.add(section.getKey(), items);
        }
        return out;
    }

    /**
     * Gives the city in cities.json nearest to lat, lon, with only name, main.temp and
     * weather[0].icon, while OpenWeatherMap's answer also carries fields such as coord, wind and
     * sys.
     */
    private JsonObject weather(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : cities) {
            JsonObject city = e.getAsJsonObject();
            double dLat = city.get("lat").getAsDouble() - lat;
            double dLon = (city.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians((city.get("lat").getAsDouble() + lat) / 2));
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = city;
            }
        }
        JsonObject out = new JsonObject();
        out.add("name", best.get("name"));
        out.add("main", new JsonObject());
        out.getAsJsonObject("main").add("temp", best.get("temp"));
        JsonObject icon = new JsonObject();
        icon.add("icon", best.get("icon"));
        out.add("weather", new JsonArray());
        out.getAsJsonArray("weather").add(icon);
        return out;
    }

    private JsonObject find(String id) {
        for (JsonObject n : news) {
            if (str(n, "id").equals(id)) return n;
        }
        return null;
    }

    private String categoryName(String cid) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (str(e.getAsJsonObject(), "cid").equals(cid)) return str(e.getAsJsonObject(), "category_name");
        }
        return "";
    }

    private static String videoId(JsonObject n) {
        Matcher m = YOUTUBE_ID.matcher(str(n, "news_video_url"));
        return m.find() ? m.group(1) : "";
    }

    /** Page pag (1-based, default 1) of PAGE_SIZE entries; empty past the end. */
    private static <T> List<T> page(List<T> list, String pag) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(pag));
        } catch (NumberFormatException e) {
            p = 1;
        }
        return list.subList(Math.min(list.size(), (p - 1) * PAGE_SIZE), Math.min(list.size(), p * PAGE_SIZE));
    }

    /** Query parameters plus, for a multipart body, its fields (a file part gives its file name). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            // ISO-8859-1 maps bytes to chars one to one, so text parts are turned back into UTF-8 below
            String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = new String(part.substring(0, split).getBytes(ISO_8859_1), UTF_8);
                Matcher name = PART_NAME.matcher(head);
                if (!name.find()) continue;
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher file = FILE_NAME.matcher(head);
                out.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return out;
    }

    private static JsonObject envelope(JsonArray data, String msg, String code) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("msg", msg);
        out.addProperty("status_code", code);
        return out;
    }

    private static JsonObject status(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status_code", "200");
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static JsonArray one(JsonObject value) {
        JsonArray out = new JsonArray();
        out.add(value);
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonElement read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json", body.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
