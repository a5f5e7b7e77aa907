// Replacement server standing in for the app's backend, catalogue and Baidu AI hosts, for local runs and tests.
// Plain JDK HttpServer + Gson. Routes by path only; listens on 127.0.0.1. Data lives in stubs/server/data/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ReplacementServer {
    private static final String API = "ntyyap/agmbrv/";
    private static final Path FEEDBACK_LOG = Paths.get("/tmp/replacement-server-feedback.jsonl");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final JsonObject catalogue, backend;
    private final Map<String, String> touristTokens = new ConcurrentHashMap<>(); // reqimei -> token
    private final Map<String, String> phoneTokens = new ConcurrentHashMap<>();   // phone -> token
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();      // phone -> pending code
    private final Set<String> baiduTokens = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    /** Uses -Dstubserver.data=DIR, else stubs/server/data or data under the working directory. */
    public ReplacementServer() {
        this(Paths.get(System.getProperty("stubserver.data",
                Files.isDirectory(Paths.get("stubs/server/data")) ? "stubs/server/data" : "data")));
    }

    public ReplacementServer(Path dataDir) {
        this.dataDir = dataDir;
        catalogue = readJson("catalogue.json");
        backend = readJson("backend.json");
    }

    public ReplacementServer start(int port) throws IOException {
        // Serves plain HTTP only, whereas the Baidu AI hosts it stands in for are reached over
        // HTTPS, so a client must be given an http base URL to reach it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The code last sent by sendAuthSms for this phone (also printed on the console), for tests. */
    public String smsCode(String phone) { return smsCodes.get(phone); }

    /** Feedback received so far. */
    public List<JsonObject> feedback() { return new ArrayList<>(feedback); }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = new ReplacementServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Replacement server listening on " + s.baseUrl() + " (data: " + s.dataDir + ")");
    }

    // ---------------------------------------------------------------- request handling

    /** One request: path without leading slash, merged query/body params, JSON body, headers. */
    private static final class Req {
        HttpExchange ex;
        String path, base;
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();

        /** Query/body value, else the first non-empty header of that name (common params may come as headers). */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
                for (String h : ex.getRequestHeaders().getOrDefault(n, List.of())) if (!h.isEmpty()) return h;
            }
            return "";
        }

        int num(String name, int def) {
            try { return Integer.parseInt(p(name)); } catch (NumberFormatException e) { return def; }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String path = r.path;
            if (path.startsWith("media/") || path.startsWith("pages/")) { serveFile(ex, path); return; }
            JsonElement out;
            int status = 200;
            switch (path) {
                case API + "user/touristsRegisterOrGetInfo.json": out = tourist(r); break;
                case API + "user/sendAuthSms.json": out = sendSms(r); break;
                case API + "user/phoneLoginAccount.json": out = phoneLogin(r); break;
                case API + "protocol/config/getConfig.json": out = protocols(r); break;
                case API + "configInfo/list.json": out = configInfo(r); break;
                case API + "feedback/add.json": out = addFeedback(r); break;
                case "p/q_col_sub": out = columnSub(r); break;
                case "p/q_colres": out = columnRingtones(r); break;
                case "p/q_colres_vr": out = columnVideos(r); break;
                case "p/search": out = search(r); break;
                case "p/q_skw": out = hotWords(r); break;
                case "oauth/2.0/token": {
                    JsonObject o = baiduToken(r);
                    if (o.has("error")) status = o.get("error").getAsString().equals("invalid_client") ? 401 : 400;
                    out = o;
                    break;
                }
                case "rest/2.0/ocr/v1/business_license":
                case "rest/2.0/ocr/v1/vehicle_certificate":
                case "rest/2.0/image-classify/v1/landmark":
                case "rest/2.0/image-classify/v1/redwine": out = baiduUnavailable(r, false); break;
                case "file/2.0/mt/pictrans/v1": out = baiduUnavailable(r, true); break;
                default:
                    status = 404;
                    out = envelope(404, "no such path: /" + path, null);
            }
            send(ex, status, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    gson.toJson(envelope(500, "server error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host != null ? "http://" + host + "/" : baseUrl();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(text, r.params);
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), r.params);
        } else if (text.startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
            r.json.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) r.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
            });
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Keeps the text parts (those without a filename); file parts are skipped. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            if (head.contains("filename=") || !head.contains("name=\"")) continue;
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            into.putIfAbsent(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Files under data/media and data/pages; honours a single "bytes=a-b" Range, as media players ask for one. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path f = dataDir.resolve(path).normalize();
        if (!f.startsWith(dataDir.resolve(path.substring(0, path.indexOf('/'))).normalize()) || !Files.isRegularFile(f)) {
            send(ex, 404, "application/json;charset=utf-8",
                    gson.toJson(envelope(404, "no such file: /" + path, null)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = Files.readAllBytes(f);
        String name = f.getFileName().toString();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = Map.of("mp4", "video/mp4", "mp3", "audio/mpeg", "m4a", "audio/mp4", "jpg", "image/jpeg",
                "html", "text/html;charset=utf-8").getOrDefault(ext, "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] ab = range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? Math.max(0, all.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            int to = ab[0].isEmpty() || ab[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ab[1]), all.length - 1);
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(206, to - from + 1);
                try (OutputStream os = ex.getResponseBody()) { os.write(all, from, to - from + 1); }
                return;
            }
        }
        send(ex, 200, type, all);
    }

    // ---------------------------------------------------------------- app backend (code 200 = success)

    private JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    private JsonObject tourist(Req r) {
        String imei = r.p("reqimei");
        if (imei.isEmpty()) return envelope(400, "reqimei is required", null);
        // A token this server issued at a phone login gets that account back, with the same token.
        String sent = r.p("token");
        for (Map.Entry<String, String> e : phoneTokens.entrySet()) {
            if (e.getValue().equals(sent)) return envelope(200, "success", account(e.getKey(), sent));
        }
        String token = touristTokens.computeIfAbsent(imei, k -> newToken());
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("userId", "t" + Integer.toHexString(imei.hashCode()));
        data.put("tourist", true);
        return envelope(200, "success", data);
    }

    private JsonObject sendSms(Req r) {
        String phone = r.p("phoneNumber");
        if (!phone.matches("1\\d{10}")) return envelope(400, "手机号格式不正确", null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[sms] code for " + phone + " (from=" + r.p("from") + "): " + code);
        return envelope(200, "验证码已发送", null);
    }

    private JsonObject phoneLogin(Req r) {
        String phone = r.p("phoneNumber"), code = r.p("code");
        String expected = smsCodes.get(phone);
        if (expected == null) return envelope(1002, "请先获取验证码", null);
        if (!expected.equals(code)) return envelope(1001, "验证码错误", null);
        smsCodes.remove(phone);
        return envelope(200, "登录成功", account(phone, phoneTokens.computeIfAbsent(phone, k -> newToken())));
    }

    private Map<String, Object> account(String phone, String token) {
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("userId", "u" + phone.substring(phone.length() - 4));
        data.put("phoneNumber", phone);
        data.put("tourist", false);
        return data;
    }

    /** Agreement links: protocolType + protocolUrl (pages served by this server). */
    private JsonObject protocols(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.getAsJsonArray("protocols")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("protocolUrl", r.base + "pages/" + o.remove("page").getAsString());
            list.add(o);
        }
        return envelope(200, "success", list);
    }

    /** Config entries, narrowed to the request's appSource when it sends one. */
    private JsonObject configInfo(Req r) {
        String source = r.p("appSource", "reqAppSource");
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.getAsJsonArray("configInfo"))
            if (source.isEmpty() || source.equals(e.getAsJsonObject().get("appSource").getAsString())) list.add(e);
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return envelope(200, "success", data);
    }

    private JsonObject addFeedback(Req r) throws IOException {
        JsonObject item = r.json.deepCopy();
        r.params.forEach((k, v) -> { if (!item.has(k)) item.addProperty(k, v); });
        String content = r.p("content"), contact = r.p("contactInformation");
        if (content.isEmpty() || contact.isEmpty()) return envelope(400, "反馈内容或者联系人不能为空", null);
        item.addProperty("receivedAt", System.currentTimeMillis());
        feedback.add(item);
        Files.writeString(FEEDBACK_LOG, gson.toJson(item) + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return envelope(200, "success", "反馈成功，感谢您的建议（第" + feedback.size() + "条）");
    }

    // ---------------------------------------------------------------- catalogue (px = page index from 0, ps = page size)

    private JsonObject listEnvelope(Req r, List<JsonElement> all, JsonElement pageOverride) {
        int px = Math.max(0, r.num("px", 0)), ps = Math.max(1, r.num("ps", 20));
        int from = Math.min(all.size(), px * ps), to = Math.min(all.size(), from + ps);
        JsonArray page = new JsonArray();
        all.subList(from, to).forEach(page::add);
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "0000");
        o.addProperty("retdesc", "成功");
        o.addProperty("desc", "");
        o.addProperty("px", String.valueOf(px));
        o.addProperty("more", to < all.size() ? "1" : "0");
        o.addProperty("total", all.size());
        o.add("data", pageOverride != null ? pageOverride : page.size() == 0 ? null : page);
        return o;
    }

    private JsonObject notFound(String what) {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "0404");
        o.addProperty("retdesc", what);
        o.add("data", null);
        return o;
    }

    private JsonObject findColumn(JsonArray cols, String id) {
        if (cols == null) return null;
        for (JsonElement e : cols) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) return c;
            JsonObject inner = findColumn(c.getAsJsonArray("cols"), id);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A column as the app reads it: every Col field present, image names turned into URLs, sub-columns kept. */
    private JsonObject columnOut(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "type", "desc", "intro", "targetid"})
            o.addProperty(k, c.has(k) ? c.get(k).getAsString() : "");
        String img = c.has("simg") ? r.base + "media/" + c.get("simg").getAsString() : "";
        o.addProperty("simg", img);
        o.addProperty("detimg", img);
        if (c.has("cols")) {
            JsonArray sub = new JsonArray();
            c.getAsJsonArray("cols").forEach(s -> sub.add(columnOut(r, s.getAsJsonObject())));
            o.add("cols", sub);
        }
        return o;
    }

    private JsonObject columnSub(Req r) {
        JsonObject col = findColumn(catalogue.getAsJsonArray("columns"), r.p("id"));
        if (col == null) return notFound("no column " + r.p("id"));
        List<JsonElement> subs = new ArrayList<>();
        if (col.has("cols")) col.getAsJsonArray("cols").forEach(s -> subs.add(columnOut(r, s.getAsJsonObject())));
        JsonObject page = listEnvelope(r, subs, null);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"id", "name", "type"}) data.addProperty(k, col.get(k).getAsString());
        data.add("cols", page.get("data").isJsonNull() ? new JsonArray() : page.get("data"));
        page.add("data", data);
        return page;
    }

    private List<JsonElement> select(String kind, Predicate<JsonObject> keep) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray(kind)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static boolean inColumn(JsonObject item, String id) {
        for (JsonElement c : item.getAsJsonArray("cols")) if (c.getAsString().equals(id)) return true;
        return false;
    }

    private JsonObject ringOut(Req r, JsonElement e) {
        JsonObject s = e.getAsJsonObject(), o = new JsonObject();
        o.addProperty("id", s.get("id").getAsString());
        o.addProperty("title", s.get("title").getAsString());
        o.addProperty("singer", s.get("singer").getAsString());
        o.addProperty("duration", s.get("duration").getAsInt());
        o.addProperty("imgurl", r.base + "media/" + s.get("img").getAsString());
        o.addProperty("audiourl", r.base + "media/" + s.get("audio").getAsString());
        return o;
    }

    private List<JsonElement> rings(Req r, Predicate<JsonObject> keep) {
        List<JsonElement> out = new ArrayList<>();
        select("ringtones", keep).forEach(e -> out.add(ringOut(r, e)));
        return out;
    }

    private JsonObject columnRingtones(Req r) {
        String id = r.p("id");
        return listEnvelope(r, rings(r, s -> inColumn(s, id)), null);
    }

    private JsonObject columnVideos(Req r) {
        String id = r.p("id");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : select("videos", v -> inColumn(v, id))) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", s.get("id").getAsString());
            o.addProperty("nm", s.get("nm").getAsString());
            o.addProperty("url", r.base + "media/" + s.get("video").getAsString());
            o.addProperty("pvurl", r.base + "media/" + s.get("img").getAsString());
            out.add(o);
        }
        return listEnvelope(r, out, null);
    }

    /** Keyword (w) matched against title and singer. */
    private JsonObject search(Req r) {
        String w = r.p("w").trim().toLowerCase();
        return listEnvelope(r, w.isEmpty() ? List.of() : rings(r, s ->
                s.get("title").getAsString().toLowerCase().contains(w)
                        || s.get("singer").getAsString().toLowerCase().contains(w)), null);
    }

    private JsonObject hotWords(Req r) {
        List<JsonElement> words = new ArrayList<>();
        catalogue.getAsJsonArray("hotWords").forEach(words::add);
        return listEnvelope(r, words, r.params.containsKey("ps") ? null : catalogue.getAsJsonArray("hotWords"));
    }

    // ---------------------------------------------------------------- Baidu AI

    private JsonObject baiduToken(Req r) {
        JsonObject o = new JsonObject();
        if (!"client_credentials".equals(r.p("grant_type"))) {
            o.addProperty("error", "unsupported_grant_type");
            o.addProperty("error_description", "The authorization grant type is not supported");
        } else if (r.p("client_id").isEmpty() || r.p("client_secret").isEmpty()) {
            o.addProperty("error", "invalid_client");
            o.addProperty("error_description", "unknown client id");
        } else {
            // Any non-empty client_id and client_secret get a token here, whereas Baidu checks the
            // pair against a registered application and rejects unknown ones.
            String token = "24." + newToken() + "." + 2592000 + "." + Integer.toHexString(r.p("client_id").hashCode());
            // Tokens stay in this in-memory set until the server stops and are never checked for
            // age, unlike Baidu's, which stop working once expires_in has passed; a restart
            // forgets them all.
            baiduTokens.add(token);
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 2592000);
            o.addProperty("scope", "public");
        }
        return o;
    }

    /** Recognition cannot be rebuilt here: a Baidu-style error; pictrans also gets code/message as its caller reads those. */
    private JsonObject baiduUnavailable(Req r, boolean withEnvelopeFields) {
        // No recognition ever runs: a token issued here gives error_code 2 and any other gives
        // 110, whereas Baidu's endpoints process the submitted image and accept only tokens Baidu
        // issued.
        boolean known = baiduTokens.contains(r.p("access_token"));
        int code = known ? 2 : 110;
        String msg = known ? "Service temporarily unavailable: /" + r.path + " is not available on this replacement server"
                : "Access token invalid or no longer valid";
        JsonObject o = new JsonObject();
        o.addProperty("log_id", Math.abs(random.nextLong() % 10_000_000_000L));
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        if (withEnvelopeFields) {
            o.addProperty("code", code);
            o.addProperty("message", msg);
        }
        return o;
    }

    private JsonObject readJson(String name) {
        try {
            return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir.resolve(name), e);
        }
    }
}
