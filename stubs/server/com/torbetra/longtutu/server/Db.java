/*
 * The in-memory store of the app server's stand-in (LongtutuServer): tables of JSON records,
 * started from seed.json, plus sessions, issued SMS codes, upload tokens and uploaded files.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static com.torbetra.longtutu.server.LongtutuServer.fail;
import static com.torbetra.longtutu.server.LongtutuServer.filter;
import static com.torbetra.longtutu.server.LongtutuServer.g;
import static com.torbetra.longtutu.server.LongtutuServer.o;

final class Db {
    /** Table name to records, e.g. "users", "dynamics", "dreams"; every value is a string unless a list. */
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Session token to user id. */
    final Map<String, String> tokens = new HashMap<>();
    /** Phone number to the SMS code issued for it {code, type, time}. */
    final Map<String, JsonObject> sms = new HashMap<>();
    /** Upload token to the key it allows. */
    final Map<String, String> upTokens = new HashMap<>();
    /** Stored file bytes by key. */
    final Map<String, byte[]> files = new HashMap<>();
    private long seq = 1000;

    static Db load(String seedJson) {
        Db db = new Db();
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    String v = f.getValue().getAsString();
                    db.files.put(f.getKey(), v.startsWith("text:") ? v.substring(5).getBytes(java.nio.charset.StandardCharsets.UTF_8)
                            : Base64.getDecoder().decode(v));
                }
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = db.t(e.getKey());
                e.getValue().getAsJsonArray().forEach(x -> rows.add(x.getAsJsonObject()));
            } else {
                db.t(e.getKey()).add(e.getValue().getAsJsonObject());
            }
        }
        return db;
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The single record of a settings table such as "app". */
    JsonObject one(String table) {
        List<JsonObject> l = t(table);
        return l.isEmpty() ? new JsonObject() : l.get(0);
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    JsonObject insert(String table, JsonObject row) {
        t(table).add(row);
        return row;
    }

    JsonObject find(String table, String field, String value) {
        for (JsonObject r : t(table)) {
            if (!value.isEmpty() && value.equals(g(r, field))) {
                return r;
            }
        }
        return null;
    }

    /** The record, or a Fail with this code. */
    JsonObject need(String table, String field, String value, String code, String info) {
        JsonObject r = find(table, field, value);
        if (r == null) {
            throw fail(code, info);
        }
        return r;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return filter(t(table), p);
    }

    int count(String table, Predicate<JsonObject> p) {
        return where(table, p).size();
    }

    JsonObject user(String userid) {
        return find("users", "userid", userid);
    }

    JsonObject needUser(String userid) {
        return need("users", "userid", userid, "-6", "用户不存在");
    }

    /** A fresh session token for this user. */
    String login(String userid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userid);
        return token;
    }

    boolean follows(String uid, String fuid) {
        return find2("follows", "userid", uid, "fuid", fuid) != null;
    }

    /** "0" not followed, "1" I follow them, "2" we follow each other. */
    String relation(String me, String other) {
        return !follows(me, other) ? "0" : follows(other, me) ? "2" : "1";
    }

    JsonObject find2(String table, String f1, String v1, String f2, String v2) {
        for (JsonObject r : t(table)) {
            if (v1.equals(g(r, f1)) && v2.equals(g(r, f2))) {
                return r;
            }
        }
        return null;
    }

    /** Adds the pair when on, removes it when off; true when it is there afterwards. */
    boolean toggle(String table, String f1, String v1, String f2, String v2, boolean on) {
        JsonObject r = find2(table, f1, v1, f2, v2);
        if (on && r == null) {
            insert(table, o(f1, v1, f2, v2, "date", LongtutuServer.now()));
        } else if (!on && r != null) {
            t(table).remove(r);
        }
        return on;
    }
}
