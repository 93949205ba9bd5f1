/*
 * App server stand-in (see LongtutuServer): accounts, sessions, SMS codes, profiles, settings,
 * uploads and albums.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.torbetra.longtutu.server.LongtutuServer.*;

/**
 * Fills the handler map it is given with account handlers keyed by function code. Each lambda
 * reads the request, runs its checks in order, fails with a numbered code and message at the first
 * one that does not hold, and otherwise returns a JSON answer or null for none. State lives in the
 * shared in-memory store: user records are edited in place, while SMS codes, session tokens,
 * upload tokens and uploaded files sit in maps there. A code issued by F00.03 is consumed by
 * checkCode, which sign-up, phone binding and password reset call after their other checks.
 * Profile answers are built by profile, photo and tags.
 */
final class Accounts {

    /**
     * One generator shared by every request, used only to draw SMS codes.
     */
    private static final Random RANDOM = new Random();

    static void register(Map<String, Handler> h) {
        // --- sign-up, log-in, passwords
        h.put("F00.03", r -> { // send an SMS code: type 1 register, 3 reset password, 4 bind phone
            // Type "3" needs an existing user; every other type, "1" and "4" included, needs the
            // phone to be unused.
            String mobile = r.s("mobile"), type = r.s("type");
            need(mobile.matches("1\\d{10}"), "-11", "手机号错误");
            JsonObject u = r.db.find("users", "mobile", mobile);
            need(!type.equals("3") || u != null, "-22", "手机号未注册");
            need(type.equals("3") || u == null, "-20", "手机号已被绑定");
            JsonObject old = r.db.sms.get(mobile);
            String today = now().substring(0, 10);
            // The daily count restarts when the stored time does not begin with today's first 10
            // characters of now(). Counts 0 to 9 pass the next check, so the 11th request of a day
            // fails.
            int sent = old != null && g(old, "time").startsWith(today) ? num(g(old, "sent")) : 0;
            need(sent < 10, "-17", "今日短信次数已用完");
            // Always six digits, zero-padded: a draw of 4217 gives "004217".
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // Replaces any earlier entry for this phone, so only the newest code can pass
            // checkCode.
            r.db.sms.put(mobile, o("code", code, "type", type, "time", now(), "sent", sent + 1, "millis", System.currentTimeMillis()));
            return null;
        });
        h.put("F00.04", r -> { // register with phone, password and SMS code
            String mobile = r.s("mobile");
            need(mobile.matches("1\\d{10}"), "-11", "手机号错误");
            need(r.db.find("users", "mobile", mobile) == null, "-20", "手机号已注册");
            need(r.s("passwd").length() >= 6, "-84", "密码至少6位");
            // Runs last, so a bad phone, a taken phone or a short password does not use up the
            // code.
            checkCode(r, mobile);
            String id = r.db.nextId();
            JsonObject u = r.db.insert("users", o("userid", id, "mobile", mobile, "passwd", r.s("passwd"),
                    "nickname", "用户" + id, "sex", r.s("sex").isEmpty() ? "2" : r.s("sex"), "level", "0", "usertype", "1",
                    "account", "0", "push", "1", "invite", r.s("invite"), "createtime", now()));
            return session(r, u, r.db.login(id));
        });
        h.put("F00.07", r -> { // log in with phone and password
            JsonObject u = r.db.find("users", "mobile", r.s("mobile"));
            need(u != null, "-22", "手机号未注册");
            // The password is compared for exact equality with the stored string.
            need(g(u, "passwd").equals(r.s("passwd")), "-10", "手机号或密码错误");
            return session(r, u, r.db.login(g(u, "userid")));
        });
        h.put("F00.01", r -> { // third-party log-in (QQ/WeChat/Sina): the provider is not here, its ids are taken as given
            need(!r.s("uid").isEmpty(), "-28", "第三方uid为空");
            need(r.s("app").matches("[123]"), "-29", "第三方类型错误");
            need(!r.s("token").isEmpty(), "-27", "第三方验证失败");
            // Accounts are keyed by provider and uid: app "2" with uid "abc" gives "2:abc". The
            // first log-in creates the user and later ones find it.
            String open = r.s("app") + ":" + r.s("uid");
            JsonObject u = r.db.find("users", "open", open);
            if (u == null) {
                String id = r.db.nextId();
                u = r.db.insert("users", o("userid", id, "open", open, "nickname", "用户" + id, "sex", "2", "level", "0",
                        "usertype", "1", "account", "0", "push", "1", "createtime", now()));
            }
            return session(r, u, r.db.login(g(u, "userid")));
        });
        h.put("F00.05", r -> { // bind a phone to the signed-in account
            String mobile = r.s("mobile");
            need(mobile.matches("1\\d{10}"), "-11", "手机号错误");
            JsonObject other = r.db.find("users", "mobile", mobile);
            // Compared by identity, so binding the phone this account already has passes.
            need(other == null || other == r.me, "-20", "手机号已被绑定");
            need(r.s("passwd").length() >= 6, "-84", "密码至少6位");
            checkCode(r, mobile);
            r.me.addProperty("mobile", mobile);
            r.me.addProperty("passwd", r.s("passwd"));
            // Keeps the current token; no new session is opened.
            return session(r, r.me, r.token);
        });
        h.put("F00.06", r -> { // reset the password with an SMS code
            JsonObject u = r.db.find("users", "mobile", r.s("mobile"));
            need(u != null, "-22", "手机号未注册");
            need(r.s("passwd").length() >= 6, "-84", "密码至少6位");
            checkCode(r, r.s("mobile"));
            u.addProperty("passwd", r.s("passwd"));
            // Drops every token mapped to this user, ending all their sessions. No new token is
            // issued, so the app must log in again.
            r.db.tokens.values().removeIf(g(u, "userid")::equals);
            return o("userid", g(u, "userid"));
        });
        h.put("F00.54", r -> { // change the password: other sessions end, a new token is handed out
            need(r.s("passwd").length() >= 6, "-84", "密码至少6位");
            r.me.addProperty("passwd", r.s("passwd"));
            // Removal has to come before login, or the new token would be removed along with the
            // old ones.
            r.db.tokens.values().removeIf(r.uid()::equals);
            return o("token", r.db.login(r.uid()));
        });

        // --- profiles
        h.put("F00.17", r -> { // my page: my profile plus a page of the users I follow
            JsonObject p = profile(r, r.me);
            put(p, "token", r.token);
            put(p, "qurl", r.url(g(r.db.one("app"), "qurl")));
            put(p, "logourl", r.url(g(r.db.one("app"), "logourl")));
            // Follows whose userid is me, turned into users by their fuid and paged; the page's
            // detail and pager are moved into the answer.
            JsonObject friends = r.page(Social.users(r, r.db.where("follows", f -> g(f, "userid").equals(r.uid())), "fuid"));
            p.add("friend", friends.get("detail"));
            p.add("pager", friends.get("pager"));
            return p;
        });
        h.put("F00.27", r -> profile(r, r.db.needUser(r.s("userid"))));
        h.put("F00.87", r -> profile(r, r.me));
        h.put("F00.33", r -> r.card(r.db.needUser(r.s("fuid"))));
        h.put("F00.34", r -> contact(r, "salerid"));   // my group leader
        h.put("F00.35", r -> contact(r, "assistantid")); // my personal butler
        h.put("F00.78", r -> { // save my profile
            String nick = r.s("nickname").trim();
            need(!nick.isEmpty(), "-84", "昵称不能为空");
            JsonObject same = r.db.find("users", "nickname", nick);
            // Identity comparison again, so keeping one's own nickname is allowed.
            need(same == null || same == r.me, "-35", "昵称已被占用");
            r.me.addProperty("nickname", nick);
            // Only keys present in the body are copied; absent ones keep their stored value.
            for (String k : new String[]{"sex", "height", "weight", "birthday", "job", "bra", "character", "city1", "city2", "remark"}) {
                if (r.body.has(k)) {
                    r.me.addProperty(k, r.s(k));
                }
            }
            // city1 is looked up as a province id and city2 as a city within it. If either lookup
            // fails, the raw values copied above stay.
            JsonObject province = area(r.s("city1"), null), city = area(r.s("city2"), province);
            if (province != null && city != null) { // the app picks the area by ids; profiles show names
                r.me.addProperty("city1", g(province, "name"));
                r.me.addProperty("city2", g(city, "name"));
            }
            if (r.body.has("interest")) {
                // The body's singular keys are stored under plural names, which F00.65 and profile
                // read.
                r.me.addProperty("interests", r.s("interest"));
            }
            if (r.body.has("label")) {
                r.me.addProperty("labels", r.s("label"));
            }
            return null;
        });
        h.put("F00.02", r -> { // my location
            for (String k : new String[]{"city1", "city2", "longitude", "latitude"}) {
                if (r.body.has(k)) {
                    r.me.addProperty(k, r.s(k));
                }
            }
            // Answers with the stored cities, so an absent key reports the earlier value.
            return o("city1", g(r.me, "city1"), "city2", g(r.me, "city2"));
        });
        h.put("F00.65", r -> { // hobby (type 2) or label (type 1) tags, mine checked
            // Type "1" checks against labels; any other type checks against interests.
            List<String> mine = split(g(r.me, r.s("type").equals("1") ? "labels" : "interests"));
            List<JsonObject> tags = new ArrayList<>();
            for (JsonObject t : r.db.where("tags", t -> g(t, "type").equals(r.s("type")))) {
                tags.add(o("id", g(t, "id"), "name", g(t, "name"), "checked", mine.contains(g(t, "id")) ? "1" : "0"));
            }
            return r.page(tags);
        });
        h.put("F00.98", r -> { // choose my private assistant
            JsonObject a = r.db.need("users", "userid", r.s("assistantid"), "-93", "助理id错误");
            // The id must name a user (-93) whose assistant flag is "1" (-94).
            need(g(a, "assistant").equals("1"), "-94", "助理不存在");
            r.me.addProperty("assistantid", r.s("assistantid"));
            return o("userid", r.uid(), "assistantid", r.s("assistantid"));
        });
        h.put("F00.94", r -> { // identity verification: waits for review
            need(!r.s("cname").isEmpty() && !r.s("number").isEmpty(), "-84", "参数错误");
            // Both photo keys must already be registered uploads, normally through F00.24 and
            // F00.88.
            need(r.db.files.containsKey(r.s("key1")) && r.db.files.containsKey(r.s("key2")), "-66", "照片为空");
            for (String k : new String[]{"cname", "number", "key1", "key2"}) {
                r.me.addProperty(k, r.s(k));
            }
            r.me.addProperty("audit", "1");
            return null;
        });
        h.put("F00.110", r -> applyState(r));
        h.put("F00.111", r -> { // apply to become a dreamer: needs 4 photos and a video in the album
            JsonObject st = applyState(r);
            // Checked before the dreamer check: an album with 5 pictures and no video fails with
            // -66 even for a dreamer.
            need(num(g(st, "photonums")) >= 4 && num(g(st, "videonums")) >= 1, "-66", "至少4张照片和1个视频");
            need(!g(r.me, "usertype").equals("2"), "-58", "已经是追梦人");
            r.me.addProperty("apply", "1");
            // Rebuilt after the flag is set, so audit now reads "1".
            return applyState(r);
        });
        h.put("F00.11", r -> r.page(Social.cards(r, r.db.where("users", u -> u != r.me))));
        h.put("F00.80", r -> r.page(Social.cards(r, r.db.where("users", u -> u != r.me))));

        // --- relations, settings, app
        h.put("F00.79", r -> { // blacklist a user (black "1"), take them off it ("0")
            r.db.needUser(r.s("fuid"));
            // Only "0" removes; any other value, empty included, blacklists.
            boolean on = !r.s("black").equals("0");
            r.db.toggle("blacks", "userid", r.uid(), "fuid", r.s("fuid"), on);
            if (on) {
                // Blacklisting also ends my follow of that user; their follow of me is left alone.
                r.db.toggle("follows", "userid", r.uid(), "fuid", r.s("fuid"), false);
            }
            return null;
        });
        h.put("F00.77", r -> { // report a user or a video; type 0: the anchor mutes a viewer in their room
            JsonObject who = r.db.needUser(r.s("fuid"));
            JsonObject room = r.db.find("videos", "id", r.s("id"));
            // Muting needs type "0", a room with that id, and me as its owner; otherwise only the
            // report below is stored.
            if (r.s("type").equals("0") && room != null && g(room, "userid").equals(r.uid())) {
                list(room, "gag").add(r.s("fuid"));
                Live.announce(r, g(room, "id"), who, "5");
            }
            // A report is recorded in every case, a mute included.
            r.db.insert("reports", o("id", r.db.nextId(), "userid", r.uid(), "fuid", r.s("fuid"), "type", r.s("type"),
                    "videoid", r.s("id"), "date", now()));
            return null;
        });
        // An unset switch reads as on.
        h.put("F00.56", r -> o("push", g(r.me, "push").isEmpty() ? "1" : g(r.me, "push")));
        h.put("F00.55", r -> { // push switch, and per followed user
            // Any value but "0" turns pushes on.
            r.me.addProperty("push", r.s("push").equals("0") ? "0" : "1");
            List<String> ids = split(r.s("userid")), on = split(r.s("userpush"));
            for (int i = 0; i < ids.size() && i < on.size(); i++) {
                JsonObject f = r.db.find2("follows", "userid", r.uid(), "fuid", ids.get(i));
                if (f != null) {
                    f.addProperty("push", on.get(i));
                }
            }
            return null;
        });
        h.put("F00.83", r -> { // IM token of the signed-in user; type 2 renews it
            String t = g(r.me, "imtoken");
            // A token is made once and reused until type "2" asks for a new one.
            if (t.isEmpty() || r.s("type").equals("2")) {
                t = "im-" + r.uid() + "-" + r.db.nextId();
                r.me.addProperty("imtoken", t);
            }
            return o("apptoken", t);
        });
        h.put("F00.134", r -> null); // no sender in the app: answers whether the session is valid (-199 comes first)
        h.put("F00.92", r -> o("audit", g(r.db.one("app"), "audit")));
        h.put("F00.76", r -> {
            JsonObject a = r.db.one("app");
            return o("versionCode", g(a, "versionCode"), "downurl", r.url(g(a, "downurl")), "content", g(a, "content"),
                    "forcedupgrade", g(a, "forcedupgrade"));
        });

        // --- uploads and albums
        h.put("F00.24", r -> { // Qiniu keys and upload tokens: type 1 image, 2 video, 3 live cover
            need(r.s("type").matches("[123]"), "-84", "参数错误");
            List<JsonObject> items = new ArrayList<>();
            // The count is clamped to 1..9: nums 0 gives one key and 20 gives nine.
            for (int i = 0; i < Math.max(1, Math.min(9, r.n("nums"))); i++) {
                String key = "up/" + r.uid() + "/" + r.db.nextId() + (r.s("type").equals("2") ? ".mp4" : ".jpg");
                // The deadline is in seconds, one hour after now.
                JsonObject policy = o("scope", "longtutu:" + key, "deadline", System.currentTimeMillis() / 1000 + 3600);
                String token = "ak:sig:" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
                // Keeps which key each token may upload to.
                r.db.upTokens.put(token, key);
                items.add(o("key", key, "token", token, "url", r.url(key)));
            }
            return r.page(items);
        });
        h.put("F00.88", r -> { // register uploaded files: type 1 avatar, 2 album pictures, 3 album video
            List<String> keys = split(r.s("key"));
            need(!keys.isEmpty(), "-79", "七牛key错误");
            // Every key is checked before anything is saved, so one unknown key rejects the whole
            // request.
            for (String k : keys) {
                need(r.db.files.containsKey(k), "-79", "七牛key错误");
            }
            List<JsonObject> out = new ArrayList<>();
            if (r.s("type").equals("1")) {
                // Only the first key becomes the avatar; any further keys are ignored.
                r.me.addProperty("photo", keys.get(0));
                out.add(o("id", r.uid(), "type", "1", "pic", r.url(keys.get(0)), "url", r.url(keys.get(0))));
            } else {
                // The type is checked only after the keys, so an unknown key reports -79 before a
                // bad type.
                need(r.s("type").matches("[23]"), "-84", "参数错误");
                for (String k : keys) {
                    out.add(photo(r, r.db.insert("photos", o("id", r.db.nextId(), "userid", r.uid(),
                            "type", r.s("type").equals("3") ? "2" : "1", "key", k, "date", now()))));
                }
            }
            return r.page(out);
        });
        h.put("F00.90", r -> { // a user's album
            // An empty userid shows my own album.
            String uid = r.s("userid").isEmpty() ? r.uid() : r.s("userid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newest(r.db.where("photos", p -> g(p, "userid").equals(uid)), "date")) {
                out.add(photo(r, p));
            }
            return r.page(out);
        });
        h.put("F00.91", r -> { // delete my album items
            List<String> ids = split(r.s("ids"));
            // removeIf is true only if something went, so -74 means none of the ids named one of
            // my items. Other users' items are never removed.
            need(r.db.t("photos").removeIf(p -> ids.contains(g(p, "id")) && g(p, "userid").equals(r.uid())), "-74", "id缺失");
            return null;
        });
    }

    /** A province (under null) or one of its cities by id, from the app's own area table; null if none. */
    private static JsonObject area(String id, JsonObject province) {
        // Only IOException is caught; a malformed table still throws.
        try {
            // With no province, the top-level list is read from the app's asset file by a relative
            // path; with one, its details list is searched.
            JsonArray all = province != null ? province.getAsJsonArray("details") : JsonParser.parseString(new String(
                    Files.readAllBytes(Paths.get("src/main/assets/province_city")), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("province");
            for (JsonElement e : all) {
                if (g(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        } catch (java.io.IOException e) {
            // no area table: the ids stay as they came
        }
        return null;
    }

    /** The SMS code issued for this phone: right and at most 10 minutes old, then used up. */
    private static void checkCode(Req r, String mobile) {
        JsonObject c = r.db.sms.get(mobile);
        // A wrong code fails here and leaves the stored code in place for another try.
        need(c != null && g(c, "code").equals(r.s("code")), "-14", "验证码错误");
        // 600000 ms is 10 minutes.
        need(System.currentTimeMillis() - Long.parseLong(g(c, "millis")) < 600000, "-31", "验证码已过期");
        // Removed only after both checks pass, so each code works once.
        r.db.sms.remove(mobile);
    }

    /** What log-in, sign-up and phone binding answer: the session and what the app stores. */
    private static JsonObject session(Req r, JsonObject u, String token) {
        return o("token", token, "userid", g(u, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")),
                "level", g(u, "level"), "sex", g(u, "sex"), "usertype", g(u, "usertype"), "account", g(u, "account"),
                "mobile", g(u, "mobile").isEmpty() ? "0" : "1");
    }

    /** The full profile of a user as I see it. */
    static JsonObject profile(Req r, JsonObject u) {
        JsonObject p = r.card(u);
        String id = g(u, "userid");
        if (u == r.me) {
            // The balance is shown only on one's own profile.
            put(p, "account", g(u, "account"));
        }
        for (String k : new String[]{"showcoin", "birthday", "height", "weight", "bra", "character", "city1",
                "city2", "qq", "webchat", "audit", "assistantid", "salerid", "push", "partneruserid"}) {
            put(p, k, g(u, k));
        }
        put(p, "mobile", g(u, "mobile").isEmpty() ? "0" : "1"); // "1": a phone is bound (the number stays private)
        if (g(u, "audit").isEmpty()) { // identity: "0" not submitted, "1" in review, "2" verified
            put(p, "audit", "0");
        }
        JsonObject partner = r.db.user(g(u, "partneruserid"));
        put(p, "partnerphoto", partner == null ? "" : r.url(g(partner, "photo")));
        // Fans are follows pointing at this user; friends and contactnums are follows this user
        // made.
        int fans = r.db.count("follows", f -> g(f, "fuid").equals(id));
        int friends = r.db.count("follows", f -> g(f, "userid").equals(id));
        put(p, "fans", String.valueOf(fans));
        put(p, "friends", String.valueOf(friends));
        put(p, "contactnums", String.valueOf(friends));
        // Only dynamics with an empty desid count as the user's own feed.
        put(p, "feed", String.valueOf(r.db.count("dynamics", d -> g(d, "userid").equals(id) && g(d, "desid").isEmpty())));
        // Orders this user owns count as finished from status 4 up.
        put(p, "finish", String.valueOf(r.db.count("orders", x -> g(x, "owner").equals(id) && num(g(x, "status")) >= 4)));
        put(p, "black", r.db.find2("blacks", "userid", r.uid(), "fuid", id) != null ? "1" : "0");
        put(p, "shareurl", r.url("share/user.html?userid=" + id)); // the user's card page that a share links to
        put(p, "card", g(u, "audit").equals("2") ? "1" : "0");
        put(p, "reason", g(u, "audit").equals("1") ? "认证审核中" : g(u, "audit").equals("2") ? "已实名认证" : "");
        String birth = g(u, "birthday");
        // A birthday beginning with year N gives the current year minus N; shorter values give an
        // empty age.
        put(p, "age", birth.length() >= 4 ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - num(birth.substring(0, 4))) : "");
        List<JsonObject> byCoins = new ArrayList<>(r.db.t("users"));
        // Sorted by showcoin, highest first. List.sort is stable, so ties keep table order, and
        // the rank is the 1-based position.
        byCoins.sort(Comparator.comparing((JsonObject x) -> -num(g(x, "showcoin"))));
        put(p, "top", String.valueOf(byCoins.indexOf(u) + 1));
        int filled = 0;
        for (String k : new String[]{"nickname", "photo", "sex", "birthday", "height", "weight", "job", "city1", "remark", "interests"}) {
            // Ten fields at 10 each, so 7 filled gives "70" and all filled gives "100".
            filled += g(u, k).isEmpty() ? 0 : 10;
        }
        put(p, "precent", String.valueOf(filled));
        p.add("interests", tags(r, g(u, "interests")));
        p.add("labels", tags(r, g(u, "labels")));
        JsonArray photos = new JsonArray();
        for (JsonObject ph : newest(r.db.where("photos", x -> g(x, "userid").equals(id)), "date")) {
            // Newest first, keeping only the first 8.
            if (photos.size() < 8) {
                photos.add(photo(r, ph));
            }
        }
        p.add("photos", photos);
        return p;
    }

    private static JsonArray tags(Req r, String ids) {
        JsonArray a = new JsonArray();
        for (String id : split(ids)) {
            JsonObject t = r.db.find("tags", "id", id);
            // Unknown tag ids are skipped; every tag listed is marked checked.
            if (t != null) {
                a.add(o("id", id, "name", g(t, "name"), "checked", "1"));
            }
        }
        return a;
    }

    /** My group leader or butler: the user named in that field of my record. */
    private static JsonElement contact(Req r, String field) {
        JsonObject u = r.db.user(g(r.me, field));
        // -94 when the field is unset or names no user.
        need(u != null, "-94", "暂未分配");
        return o("userid", g(u, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")),
                "mobile", g(u, "mobile"), "qq", g(u, "qq"), "webchat", g(u, "webchat"));
    }

    static JsonObject photo(Req r, JsonObject p) {
        String url = r.url(g(p, "key"));
        // Videos (type "2") take their picture from the cover key; other items use their own URL
        // for both.
        return o("id", g(p, "id"), "type", g(p, "type"), "url", url, "pic", g(p, "type").equals("2") ? r.url(g(p, "cover")) : url);
    }

    /** audit: "0" not applied, "1" waiting for review, "2" a dreamer. */
    private static JsonObject applyState(Req r) {
        // Being a dreamer (usertype "2") outranks a pending apply flag.
        String audit = g(r.me, "usertype").equals("2") ? "2" : g(r.me, "apply").equals("1") ? "1" : "0";
        return o("audit", audit,
                "photonums", String.valueOf(r.db.count("photos", p -> g(p, "userid").equals(r.uid()) && g(p, "type").equals("1"))),
                "videonums", String.valueOf(r.db.count("photos", p -> g(p, "userid").equals(r.uid()) && g(p, "type").equals("2"))));
    }
}
