/*
 * Stand-in for the app's content server (the API at appConfig.api.clientApiV3), which cannot be
 * had here: a small HTTP server on 127.0.0.1 that serves the app's content from the data files in
 * stubs/contentserver/data/ and does the paging, filtering, like counting and lookups itself.
 *
 * Protocol. Everything is under /v3; an app guid segment right after /v3 is accepted and ignored.
 * Answers are JSON (UTF-8); a failure is a non-2xx status with {"error": "<message for the user>"}.
 * "{base}" in a data file is replaced by the server's base url (http://127.0.0.1:<port>/v3).
 *
 *   GET  /v3/[guid/]components/{id}?page=1&size=20&conditions=[..]&option={..}&loadMore=false
 *   POST /v3/[guid/]components  {"params": [{"id", "conditions": [{"key", "operator", "value"}],
 *                                "option": {"name", "condition": {..}}, "loadMore"}], "page", "size"}
 *        (the first entry of params is served)
 *     -> {"id", "component_ui", "style"?, "cmpItems": [child components, same shape],
 *         "items": [content items], "page", "size", "count" (items on this page), "total" (matching items)}
 *     A component is data/<id>.json, same shape without page/size/count/total. The items of all its
 *     components, children first, in file order, that match every condition (and the option's) are
 *     paged together: page p of size s (20 by default) holds matches (p-1)*s .. p*s-1; a child that
 *     has no item on the page is left out. A child without items (search box, filter_menu slot) comes
 *     only when loadMore is false (by default: page 1). Every item with an "id" carries its current
 *     "like_count". A filter component (component_ui filter_menu or filter_node) comes whole: its
 *     items are its columns {"title", "type" ("price" = min/max range), "options": [{"name",
 *     "condition"}]}. Operators: = != > >= < <= (numbers compared as numbers), like (contains),
 *     between ("min,max", either end may be empty; "=" with a "min,max" value is a range too).
 *   POST   /v3/[guid/]contents/{id}/like  -> {"content_id", "like_count", "is_like": true}
 *   DELETE /v3/[guid/]contents/{id}/like  -> {"content_id", "like_count", "is_like": false}
 *     (counts start at the item's like_count and are kept in memory; an unknown id is 404)
 *   GET  /v3/images/{name}?w=&h=  -> a solid PNG of w x h (200 x 150 by default, h = 3/4 w when only
 *     w is given), its colour taken from the name
 *   GET  /v3/[guid/]weather?city=<name>  -> {"list": [{"city_name", "image_url_list": [url],
 *     "temp_range", "weather_brief", "update_time": "yyyy/MM/dd HH:mm:ss"}, one per day from today]}
 *     from data/weather.json {"<city>": [{"temp_range", "weather_brief", "image"}]}; unknown city 404
 *   GET  /v3/[guid/]xiutan?url=<video page url>  -> {"download": [[part, ...], one list per stream]}
 *     from data/xiutan.json {"<page url, may start with {base}>": ["<stream url>", ...]}: each stream url is cut into parts
 *     of at most 117 bytes, each encrypted with the private key (data/xiutan_private_key.txt, PKCS#8,
 *     RSA/ECB/PKCS1Padding) and Base64-encoded; an unknown page is 404
 *
 * Start: ContentServer.start(port) (0 = a free port), or main [port] (default 8723). A test may
 * replace a data file with put(id, json) while the server runs.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

public class ContentServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> ROUTES = java.util.Arrays.asList("components", "contents", "images", "weather", "xiutan");

    private final File dataDir = new File("stubs/contentserver/data");
    private final Map<String, Integer> likes = new HashMap<String, Integer>();
    private final Map<String, String> replaced = new ConcurrentHashMap<String, String>();
    private HttpServer server;
    private ExecutorService executor;

    public static ContentServer start(int port) {
        ContentServer cs = new ContentServer();
        try {
            cs.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cs.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        cs.server.setExecutor(cs.executor);
        cs.server.createContext("/v3", cs);
        cs.server.start();
        return cs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return base() + "/";
    }

    /** What "{base}" in a data file stands for. */
    private String base() {
        return "http://127.0.0.1:" + port() + "/v3";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** From now on serves json as data/<id>.json; null serves the file again. */
    public void put(String id, String json) {
        if (json == null) {
            replaced.remove(id);
        } else {
            replaced.put(id, json);
        }
    }

    public static void main(String[] args) {
        ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8723);
        System.out.println("content server at " + cs.baseUrl());
    }

    /** A refused request: its status and the message for the user. */
    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            List<String> path = new ArrayList<String>();
            for (String s : ex.getRequestURI().getPath().substring("/v3".length()).split("/")) {
                if (!s.isEmpty()) {
                    path.add(s);
                }
            }
            if (!path.isEmpty() && !ROUTES.contains(path.get(0))) {
                path.remove(0);
            }
            String route = path.isEmpty() ? "" : path.get(0);
            String method = ex.getRequestMethod();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (route.equals("components") && path.size() == 2 && method.equals("GET")) {
                JsonObject param = new JsonObject();
                param.addProperty("id", path.get(1));
                param.add("conditions", query.containsKey("conditions") ? parse(query.get("conditions")) : new JsonArray());
                if (query.containsKey("option")) {
                    param.add("option", parse(query.get("option")));
                }
                int page = number(query.get("page"), 1);
                param.addProperty("loadMore", query.containsKey("loadMore") ? Boolean.parseBoolean(query.get("loadMore")) : page > 1);
                json(ex, 200, component(param, page, number(query.get("size"), 20)));
            } else if (route.equals("components") && path.size() == 1 && method.equals("POST")) {
                JsonObject body = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray params = body.getAsJsonArray("params");
                if (params == null || params.size() == 0) {
                    throw new Refused(400, "请求缺少组件参数");
                }
                int page = body.has("page") ? body.get("page").getAsInt() : 1;
                json(ex, 200, component(params.get(0).getAsJsonObject(), page, body.has("size") ? body.get("size").getAsInt() : 20));
            } else if (route.equals("contents") && path.size() == 3 && path.get(2).equals("like")
                    && (method.equals("POST") || method.equals("DELETE"))) {
                boolean like = method.equals("POST");
                JsonObject res = new JsonObject();
                res.addProperty("content_id", path.get(1));
                res.addProperty("like_count", like(path.get(1), like ? 1 : -1));
                res.addProperty("is_like", like);
                json(ex, 200, res);
            } else if (route.equals("images") && path.size() == 2) {
                int w = Math.min(Math.max(number(query.get("w"), 200), 1), 2000);
                int h = Math.min(Math.max(number(query.get("h"), query.containsKey("w") ? w * 3 / 4 : 150), 1), 2000);
                send(ex, 200, "image/png", png(w, h, 0x404040 | (path.get(1).hashCode() & 0xbfbfbf)));
            } else if (route.equals("weather") && method.equals("GET")) {
                json(ex, 200, weather(query.get("city")));
            } else if (route.equals("xiutan") && method.equals("GET")) {
                json(ex, 200, xiutan(query.get("url")));
            } else {
                throw new Refused(404, "没有这个接口：" + method + " " + ex.getRequestURI().getPath());
            }
        } catch (Refused e) {
            JsonObject err = new JsonObject();
            err.addProperty("error", e.getMessage());
            json(ex, e.status, err);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "请求无法处理：" + e.getMessage());
            json(ex, 400, err);
        }
    }

    // ---- components

    private JsonObject component(JsonObject param, int page, int size) {
        if (!param.has("id")) {
            throw new Refused(400, "请求缺少组件 id");
        }
        JsonObject data = load(param.get("id").getAsString());
        if (isFilter(data)) {
            return data;
        }
        List<JsonObject> conditions = new ArrayList<JsonObject>();
        if (param.has("conditions") && param.get("conditions").isJsonArray()) {
            for (JsonElement e : param.getAsJsonArray("conditions")) {
                conditions.add(e.getAsJsonObject());
            }
        }
        JsonElement option = param.get("option");
        if (option != null && option.isJsonObject() && option.getAsJsonObject().get("condition") != null
                && option.getAsJsonObject().get("condition").isJsonObject()) {
            conditions.add(option.getAsJsonObject().getAsJsonObject("condition"));
        }
        boolean loadMore = param.has("loadMore") && param.get("loadMore").getAsBoolean();
        int start = (Math.max(page, 1) - 1) * Math.max(size, 1);
        int[] index = {0, 0};
        JsonObject out = page(data, conditions, start, start + Math.max(size, 1), index, loadMore);
        out.addProperty("page", Math.max(page, 1));
        out.addProperty("size", Math.max(size, 1));
        out.addProperty("count", index[1]);
        out.addProperty("total", index[0]);
        return out;
    }

    /** Copies a component with its children and the items in [start, end) of the matches; index = {matches, on page}. */
    private JsonObject page(JsonObject cmp, List<JsonObject> conditions, int start, int end, int[] index, boolean loadMore) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : cmp.entrySet()) {
            if (!e.getKey().equals("items") && !e.getKey().equals("cmpItems")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        JsonArray children = new JsonArray();
        for (JsonElement e : array(cmp, "cmpItems")) {
            JsonObject child = e.getAsJsonObject();
            if (isFilter(child) || array(child, "items").size() + array(child, "cmpItems").size() == 0) {
                if (!loadMore) {
                    children.add(child);
                }
            } else {
                JsonObject c = page(child, conditions, start, end, index, loadMore);
                if (c.getAsJsonArray("items").size() + c.getAsJsonArray("cmpItems").size() > 0) {
                    children.add(c);
                }
            }
        }
        out.add("cmpItems", children);
        JsonArray items = new JsonArray();
        for (JsonElement e : array(cmp, "items")) {
            JsonObject item = e.getAsJsonObject();
            if (matches(item, conditions)) {
                if (index[0] >= start && index[0] < end) {
                    items.add(withLikes(item));
                    index[1]++;
                }
                index[0]++;
            }
        }
        out.add("items", items);
        return out;
    }

    private static boolean matches(JsonObject item, List<JsonObject> conditions) {
        for (JsonObject c : conditions) {
            String key = text(c.get("key"));
            String op = c.has("operator") ? text(c.get("operator")) : "=";
            String value = text(c.get("value"));
            String actual = text(item.get(key));
            boolean range = op.equals("between") || (op.equals("=") && value != null && value.matches("\\s*[-.\\d]*\\s*,\\s*[-.\\d]*\\s*"));
            boolean ok;
            if (range) {
                String[] ends = (value == null ? "," : value).split(",", -1);
                Double a = num(ends[0]);
                Double b = ends.length > 1 ? num(ends[1]) : null;
                Double v = num(actual);
                if (a != null && b != null && a > b) {
                    Double t = a;
                    a = b;
                    b = t;
                }
                ok = v != null && (a == null || v >= a) && (b == null || v <= b);
            } else if (op.equals("=") || op.equals("==")) {
                ok = actual != null && compare(actual, value) == 0;
            } else if (op.equals("!=")) {
                ok = actual == null || compare(actual, value) != 0;
            } else if (op.equals(">") || op.equals(">=") || op.equals("<") || op.equals("<=")) {
                if (actual == null || num(actual) == null || num(value) == null) {
                    ok = false;
                } else {
                    int cmp = Double.compare(num(actual), num(value));
                    ok = op.equals(">") ? cmp > 0 : op.equals(">=") ? cmp >= 0 : op.equals("<") ? cmp < 0 : cmp <= 0;
                }
            } else if (op.equals("like")) {
                ok = actual != null && value != null && actual.toLowerCase().contains(value.toLowerCase());
            } else {
                throw new Refused(400, "不支持的筛选条件：" + op);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int compare(String a, String b) {
        Double x = num(a);
        Double y = num(b);
        return x != null && y != null ? Double.compare(x, y) : a.compareTo(b == null ? "" : b);
    }

    // ---- likes

    private JsonObject withLikes(JsonObject item) {
        if (!item.has("id")) {
            return item;
        }
        synchronized (likes) {
            Integer count = likes.get(text(item.get("id")));
            if (count == null) {
                return item;
            }
            JsonObject copy = item.deepCopy();
            copy.addProperty("like_count", count);
            return copy;
        }
    }

    private int like(String id, int delta) {
        synchronized (likes) {
            Integer count = likes.get(id);
            if (count == null) {
                JsonObject item = findItem(id);
                if (item == null) {
                    throw new Refused(404, "内容不存在或已删除");
                }
                count = item.has("like_count") ? item.get("like_count").getAsInt() : 0;
            }
            count = Math.max(0, count + delta);
            likes.put(id, count);
            return count;
        }
    }

    private JsonObject findItem(String id) {
        File[] files = dataDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.endsWith(".json") && !name.equals("weather.json") && !name.equals("xiutan.json")) {
                JsonObject item = findItem(load(name.substring(0, name.length() - 5)), id);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    private static JsonObject findItem(JsonObject cmp, String id) {
        for (JsonElement e : array(cmp, "items")) {
            if (id.equals(text(e.getAsJsonObject().get("id")))) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : array(cmp, "cmpItems")) {
            JsonObject item = findItem(e.getAsJsonObject(), id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    // ---- weather and video pages

    private JsonObject weather(String city) {
        if (city == null || city.isEmpty()) {
            throw new Refused(400, "请选择城市");
        }
        JsonObject all = load("weather");
        if (!all.has(city)) {
            throw new Refused(404, "没有找到“" + city + "”的天气");
        }
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long now = System.currentTimeMillis();
        for (JsonElement e : all.getAsJsonArray(city)) {
            JsonObject day = e.getAsJsonObject();
            JsonObject w = new JsonObject();
            w.addProperty("city_name", city);
            JsonArray images = new JsonArray();
            images.add(base() + "/images/weather_" + text(day.get("image")) + ".png?w=120&h=120");
            w.add("image_url_list", images);
            w.addProperty("temp_range", text(day.get("temp_range")));
            w.addProperty("weather_brief", text(day.get("weather_brief")));
            w.addProperty("update_time", format.format(new Date(now + list.size() * 86400000L)));
            list.add(w);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private JsonObject xiutan(String url) {
        JsonObject pages = load("xiutan");
        if (url != null && !pages.has(url)) {
            url = url.replace(base(), "{base}");
        }
        if (url == null || !pages.has(url)) {
            throw new Refused(404, "没有找到该页面的视频");
        }
        try {
            byte[] der = Base64.getMimeDecoder().decode(new String(Files.readAllBytes(new File(dataDir, "xiutan_private_key.txt").toPath()), StandardCharsets.US_ASCII).trim());
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            JsonArray download = new JsonArray();
            for (JsonElement e : pages.getAsJsonArray(url)) {
                byte[] stream = text(e).replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
                JsonArray parts = new JsonArray();
                for (int i = 0; i < stream.length; i += 117) {
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    byte[] part = cipher.doFinal(stream, i, Math.min(117, stream.length - i));
                    parts.add(Base64.getEncoder().encodeToString(part));
                }
                download.add(parts);
            }
            JsonObject out = new JsonObject();
            out.add("download", download);
            return out;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new Refused(500, "视频解析失败");
        }
    }

    // ---- helpers

    private JsonObject load(String id) {
        File file = new File(dataDir, id + ".json");
        if (replaced.containsKey(id)) {
            return parse(replaced.get(id)).getAsJsonObject();
        }
        if (id.contains("/") || id.contains("\\") || !file.isFile()) {
            throw new Refused(404, "内容不存在：" + id);
        }
        try {
            return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean isFilter(JsonObject cmp) {
        String ui = text(cmp.get("component_ui"));
        return "filter_menu".equals(ui) || "filter_node".equals(ui);
    }

    private static JsonArray array(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int number(String s, int dflt) {
        Double d = num(s);
        return d == null ? dflt : d.intValue();
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Refused(400, "请求数据格式错误");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8",
                GSON.toJson(body).replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A PNG of one colour (8-bit RGB). */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < h; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
