/*
 * Stand-in for the app's server (the longtutu backend), used by the tests and the launcher.
 * One small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver):
 *  - POST of a JSON envelope {header, body, pager}: dispatched on header.reqtype to the handlers
 *    of Accounts, Social, Travel, Live and Shop, which work on an in-memory store (Db) started from
 *    stubs/server/seed.json; replies {header:{result, info}, body}.
 *  - POST multipart/form-data (fields token, key, file): the Qiniu form upload of SDK 7.2.3; the
 *    bytes are stored under the key.
 *  - GET /<key>: serves a stored file, so uploaded pictures load.
 * start(port) also sets the app's setting "longtutu.server" to this server's base URL.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

public final class LongtutuServer {

    public static final int DEFAULT_PORT = 18088;
    /** The system property that RequestClient reads for the server address. */
    public static final String SETTING = "longtutu.server";

    /** Computes a reply body (null for a header-only reply) or throws a Fail. */
    interface Handler {
        JsonElement handle(Req r);
    }

    /** Codes answered without a session token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "F00.01", "F00.03", "F00.04", "F00.06", "F00.07", "F00.76", "F00.92"));

    private static LongtutuServer current;

    final Db db;
    final String base;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();

    private LongtutuServer(int port) throws IOException {
        db = Db.load(readSeed());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Accounts.register(handlers);
        Social.register(handlers);
        Travel.register(handlers);
        Live.register(handlers);
        Shop.register(handlers);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a fresh server (port 0: a free one), points the app's setting at it, returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        current = new LongtutuServer(port);
        System.setProperty(SETTING, current.base);
        return current.base;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    /** The SMS code last issued by F00.03 for this phone number (no SMS can be sent), or null. */
    public static String smsCode(String mobile) {
        LongtutuServer s = current;
        if (s == null) {
            return null;
        }
        synchronized (s.db) {
            JsonObject c = s.db.sms.get(mobile);
            return c == null ? null : g(c, "code");
        }
    }

    /** Publishes a new version of the app, as its makers would: F00.76 then offers it and this server serves the package. */
    public static void release(String versionName, String content, byte[] apk) {
        LongtutuServer s = current;
        synchronized (s.db) {
            String key = "app/longtutu-" + versionName + ".apk";
            s.db.files.put(key, apk);
            JsonObject app = s.db.one("app");
            app.addProperty("versionCode", versionName);
            app.addProperty("content", content);
            app.addProperty("downurl", key);
        }
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("longtutu server stand-in at " + url);
    }

    private static String readSeed() throws IOException {
        InputStream in = LongtutuServer.class.getResourceAsStream("/seed.json");
        if (in != null) {
            try (InputStream i = in) {
                return new String(readAll(i), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if ("GET".equals(ex.getRequestMethod())) {
                String key = URLDecoder.decode(ex.getRequestURI().getPath().substring(1), "UTF-8");
                byte[] data;
                synchronized (db) {
                    data = db.files.get(key);
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, mime(key));
            } else if (ctype.startsWith("multipart/form-data")) {
                upload(ex, ctype);
            } else {
                String reply = api(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                send(ex, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String mime(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".mp4") ? "video/mp4"
                : k.endsWith(".html") ? "text/html; charset=utf-8" : k.endsWith(".jpg") ? "image/jpeg"
                : "application/octet-stream";
    }

    /** One envelope in, one envelope out. */
    String api(String text) {
        JsonObject header = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        try {
            JsonObject req;
            try {
                req = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw fail("-1", "无效请求");
            }
            JsonObject h = obj(req, "header");
            String type = g(h, "reqtype");
            Handler handler = handlers.get(type);
            if (handler == null) {
                throw fail("-2", "无效请求");
            }
            synchronized (db) {
                String uid = db.tokens.get(g(h, "token"));
                Req r = new Req(this, type, obj(req, "body"), obj(req, "pager"), uid == null ? null : db.user(uid), g(h, "token"));
                if (r.me == null && !OPEN.contains(type)) {
                    throw fail("-199", "请先登录");
                }
                JsonElement body = handler.handle(r);
                if (body != null) {
                    reply.add("body", body);
                }
            }
            header.addProperty("result", "1");
            header.addProperty("info", "");
        } catch (Fail f) {
            header.addProperty("result", f.code);
            header.addProperty("info", f.getMessage());
            if (f.body != null) {
                reply.add("body", f.body);
            }
        }
        return reply.toString();
    }

    // ---------------------------------------------------------------- Qiniu form upload

    private void upload(HttpExchange ex, String ctype) throws IOException {
        Map<String, byte[]> form = multipart(readAll(ex.getRequestBody()), ctype.substring(ctype.indexOf("boundary=") + 9));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : "";
        byte[] file = form.get("file");
        JsonObject reply = new JsonObject();
        int status = 200;
        synchronized (db) {
            String allowed = db.upTokens.get(token);
            JsonObject policy = null;
            try {
                // Unlike Qiniu, which checks the token's HMAC-SHA1 signature against the account's
                // secret key and takes the allowed key from the policy's scope, this only
                // Base64-decodes the third colon-separated part of the token to read the deadline.
                // It relies on the upTokens map for whether the token was issued here and which
                // key it allows.
                policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                // stays null: a token that this server did not issue
            }
            CRC32 crc = new CRC32();
            if (file != null) {
                crc.update(file);
            }
            if (allowed == null || policy == null || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                status = 401;
                reply.addProperty("error", "bad token");
            } else if (!allowed.equals(key) || file == null) {
                status = 400;
                reply.addProperty("error", "key does not match the token, or no file");
            } else if (form.containsKey("crc32") && !new String(form.get("crc32"), StandardCharsets.UTF_8).equals(String.valueOf(crc.getValue()))) {
                status = 406;
                reply.addProperty("error", "crc32 mismatch");
            } else {
                db.files.put(key, file);
                // Each token is dropped after one successful upload, so a second upload with it
                // gets 401. Qiniu, by contrast, accepts an upload token any number of times until
                // its deadline.
                db.upTokens.remove(token);
                reply.addProperty("key", key);
                // The hash here is the file's CRC32 in hexadecimal. Qiniu's hash is its own etag
                // of the content, a URL-safe Base64 string built from SHA-1, so code that compares
                // hashes sees different values here.
                reply.addProperty("hash", Long.toHexString(crc.getValue()));
            }
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        send(ex, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** Field name to bytes of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(byte[] data, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] sep = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(data, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(data, headEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- request and helpers

    /** A failed request: header.result = code, header.info = message. */
    static final class Fail extends RuntimeException {
        final String code;
        JsonElement body;

        Fail(String code, String info) {
            super(info, null, false, false);
            this.code = code;
        }

        /** A failure that still carries a body (F00.39 "-33": detail = the mute flag). */
        Fail with(JsonElement body) {
            this.body = body;
            return this;
        }
    }

    static Fail fail(String code, String info) {
        return new Fail(code, info);
    }

    /** One request: its body and pager, the signed-in user (or null) and the store. */
    static final class Req {
        final LongtutuServer srv;
        final Db db;
        final String type, token;
        final JsonObject body, pager, me;

        Req(LongtutuServer srv, String type, JsonObject body, JsonObject pager, JsonObject me, String token) {
            this.srv = srv;
            this.db = srv.db;
            this.type = type;
            this.body = body;
            this.pager = pager;
            this.me = me;
            this.token = token;
        }

        String s(String k) {
            return g(body, k);
        }

        int n(String k) {
            return num(s(k));
        }

        String uid() {
            return me == null ? "" : g(me, "userid");
        }

        /** Public URL of a stored key ("" stays "", a full URL stays as it is). */
        String url(String key) {
            return key.isEmpty() || key.contains("://") ? key : srv.base + key;
        }

        /** Body {pager, detail} holding the requested page of the items (pagesize < 1: all of them). */
        JsonObject page(List<JsonObject> items) {
            int cur = Math.max(1, num(g(pager, "currentPage")));
            int size = num(g(pager, "pagesize"));
            int total = items.size();
            if (size < 1) {
                cur = 1;
                size = Math.max(total, 1);
            }
            List<JsonObject> part = items.subList(Math.min((cur - 1) * size, total), Math.min(cur * size, total));
            return o("pager", o("currentPage", cur, "pagesize", size, "totalRows", total), "detail", arr(part));
        }

        /** A user's card as the lists show it, with my relation to them. */
        JsonObject card(JsonObject u) {
            return o("userid", g(u, "userid"), "id", g(u, "userid"), "nickname", g(u, "nickname"), "photo", url(g(u, "photo")),
                    "sex", g(u, "sex"), "level", g(u, "level"), "usertype", g(u, "usertype"), "remark", g(u, "remark"),
                    "job", g(u, "job"), "createtime", g(u, "createtime"), "contact", db.relation(uid(), g(u, "userid")));
        }

        JsonArray urls(String keys) {
            JsonArray a = new JsonArray();
            for (String k : split(keys)) {
                a.add(url(k));
            }
            return a;
        }
    }

    /** A JSON object from key/value pairs; lists of objects become arrays, null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static JsonObject put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Collection) {
            o.add(k, arr((Collection<JsonObject>) v));
        } else if (v != null) {
            o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A string field ("" when absent or null). */
    static String g(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray list(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            o.add(k, e = new JsonArray());
        }
        return e.getAsJsonArray();
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static void add(JsonObject o, String k, long delta) {
        o.addProperty(k, String.valueOf(num(g(o, k)) + delta));
    }

    static List<String> split(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    static <T> List<T> filter(Collection<T> items, Predicate<T> p) {
        return items.stream().filter(p).collect(Collectors.toList());
    }

    /** Newest first by a date field (to the second); of equal dates the later stored comes first. */
    static List<JsonObject> newest(List<JsonObject> items, String field) {
        List<JsonObject> l = new ArrayList<>(items);
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject x) -> g(x, field)).reversed());
        return l;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void need(boolean ok, String code, String info) {
        if (!ok) {
            throw fail(code, info);
        }
    }
}
