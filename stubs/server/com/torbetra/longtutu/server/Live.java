/*
 * App server stand-in (see LongtutuServer): live rooms and videos (the hot page, the live tab,
 * starting, entering, leaving, heartbeats, likes and comments, viewers, chat filtering) and the
 * gift list. Streams themselves are not here: the push and play URLs only name the room. What happens
 * in a room (viewers coming and leaving, gifts, mutes) is announced in the room's chat of the IM stand-in.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import static com.torbetra.longtutu.server.LongtutuServer.*;

final class Live {

    static void register(Map<String, Handler> h) {
        // --- hot page and lists
        h.put("F00.10", r -> { // hot page header: 1 web page, 2 baby video, 3 user, 7 activity
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : r.db.t("hots")) {
                JsonObject v = o("id", g(x, "id"), "type", g(x, "type"), "url", r.url(g(x, "url")), "htmltitle", g(x, "htmltitle"),
                        "htmlurl", g(x, "type").equals("1") ? r.url(g(x, "htmlurl")) : g(x, "htmlurl"));
                JsonObject u = r.db.user(g(x, "userid"));
                if (u != null) {
                    String id = g(u, "userid");
                    put(v, "userid", id);
                    for (String k : new String[]{"nickname", "sex", "level", "usertype"}) {
                        put(v, k, g(u, k));
                    }
                    put(v, "photo", r.url(g(u, "photo")));
                    put(v, "contacts", String.valueOf(r.db.count("follows", f -> g(f, "userid").equals(id))));
                    put(v, "fans", String.valueOf(r.db.count("follows", f -> g(f, "fuid").equals(id))));
                    put(v, "finish", String.valueOf(r.db.count("orders", x2 -> g(x2, "owner").equals(id) && num(g(x2, "status")) >= 4)));
                }
                out.add(v);
            }
            return r.page(out);
        });
        h.put("F00.12", r -> { // dreamers by fans; hot "1" while live
            List<JsonObject> users = r.db.where("users", u -> g(u, "usertype").equals("2"));
            users.sort(Comparator.comparing((JsonObject u) -> -fans(r, g(u, "userid"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : users) {
                JsonObject v = r.card(u);
                String id = g(u, "userid");
                put(v, "url", r.url(g(u, "photo")));
                put(v, "title", g(u, "remark"));
                put(v, "address", (g(u, "city1") + " " + g(u, "city2")).trim());
                put(v, "nums", String.valueOf(fans(r, id)));
                put(v, "hot", r.db.count("videos", x -> g(x, "userid").equals(id) && g(x, "videotype").equals("1")) > 0 ? "1" : "0");
                out.add(v);
            }
            return r.page(out);
        });
        h.put("F00.15", r -> { // a video (body level, with its owner) and the owner's videos
            JsonObject v = video(r, r.s("id"));
            JsonObject u = r.db.user(g(v, "userid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(r.db.where("videos", x -> g(x, "userid").equals(g(v, "userid")) && g(x, "videotype").equals("2")), "begintime")) {
                out.add(o("id", g(x, "id"), "url", r.url(g(x, "url")), "videourl", r.url(g(x, "videourl")), "time", g(x, "time"), "title", g(x, "title")));
            }
            JsonObject body = r.page(out);
            for (String k : new String[]{"userid", "nickname", "sex", "level", "usertype", "job"}) {
                put(body, k, g(u, k));
            }
            put(body, "photo", r.url(g(u, "photo")));
            put(body, "address", (g(u, "city1") + " " + g(u, "city2")).trim());
            put(body, "title", g(v, "title"));
            put(body, "url", r.url(g(v, "url")));
            put(body, "videourl", r.url(g(v, "videourl")));
            put(body, "date", g(v, "begintime"));
            return body;
        });
        h.put("F00.36", r -> { // live rooms first, then paused ones and replays, newest first
            List<JsonObject> rooms = newest(r.db.where("videos", x -> g(x, "videotype").matches("[012]")), "begintime");
            rooms.sort(Comparator.comparing((JsonObject x) -> !g(x, "videotype").equals("1")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rooms) {
                JsonObject u = r.db.user(g(x, "userid"));
                out.add(o("id", g(x, "id"), "userid", g(x, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")),
                        "level", g(u, "level"), "title", g(x, "title"), "url", r.url(g(x, "url")), "videotype", g(x, "videotype"),
                        "city1", g(x, "city1"), "city2", g(x, "city2"), "opt4", String.valueOf(list(x, "viewers").size()),
                        "cover", g(x, "url").isEmpty() ? "0" : "1", "news", "0"));
            }
            return r.page(out);
        });

        // --- a room's life
        h.put("F00.37", r -> { // start broadcasting (dreamers only)
            need(g(r.me, "usertype").equals("2"), "-19", "您暂无直播权限");
            need(r.s("keys").isEmpty() || r.db.files.containsKey(r.s("keys")), "-79", "七牛key错误");
            for (JsonObject x : r.db.where("videos", x -> g(x, "userid").equals(r.uid()) && g(x, "videotype").matches("[01]"))) {
                put(x, "videotype", "2");
            }
            String id = r.db.nextId();
            JsonObject v = r.db.insert("videos", o("id", id, "userid", r.uid(), "title", r.s("text"), "url", r.s("keys"),
                    "videotype", "1", "begintime", now(), "city1", g(r.me, "city1"), "city2", g(r.me, "city2"),
                    "fans0", String.valueOf(fans(r, r.uid())), "showcoin", "0", "praise", "0"));
            Social.post(r, o("type", "6", "title", r.s("text"), "showid", id, "keys", r.s("keys")));
            return put(put(room(r, v), "surl", stream(r, id)), "account", g(r.me, "account"));
        });
        h.put("F00.38", r -> { // join "1" enters, "0" leaves, "2" polls
            JsonObject v = video(r, r.s("id"));
            need(!g(v, "videotype").equals("3"), "-25", "直播已结束");
            JsonArray viewers = list(v, "viewers");
            JsonObject mine = null;
            for (JsonElement e : viewers) {
                mine = g(e.getAsJsonObject(), "userid").equals(r.uid()) ? e.getAsJsonObject() : mine;
            }
            if (r.s("join").equals("1") && mine == null && !g(v, "userid").equals(r.uid())) {
                viewers.add(o("userid", r.uid(), "date", now()));
                announce(r, g(v, "id"), r.me, "1", "opt4", String.valueOf(viewers.size()));
            } else if (r.s("join").equals("0") && mine != null) {
                viewers.remove(mine);
                announce(r, g(v, "id"), r.me, "2", "opt4", String.valueOf(viewers.size()));
            }
            return room(r, v);
        });
        h.put("F00.39", r -> { // in a room: type 1 like, 2 share, 3 comment
            JsonObject v = video(r, r.s("id"));
            if (r.s("type").equals("1")) {
                add(v, "praise", Math.max(1, r.n("nums")));
            } else if (r.s("type").equals("2")) {
                add(v, "shares", 1);
            } else {
                need(r.s("type").equals("3"), "-84", "参数错误");
                if (muted(v, r.uid())) {
                    throw fail("-33", "您已被禁言").with(o("detail", "1"));
                }
                need(!r.s("content").trim().isEmpty(), "-21", "评论内容为空");
                r.db.insert("chats", o("id", r.db.nextId(), "showid", g(v, "id"), "userid", r.uid(), "content", r.s("content"),
                        "commenttype", r.s("commenttype"), "date", now()));
            }
            return o("detail", "0", "opt1", g(v, "praise").isEmpty() ? "0" : g(v, "praise"), "opt2", g(v, "shares"),
                    "opt3", String.valueOf(r.db.count("chats", c -> g(c, "showid").equals(g(v, "id")))),
                    "opt4", String.valueOf(list(v, "viewers").size()), "did", g(v, "id"), "duid", r.uid(), "delay", "1");
        });
        h.put("F00.40", r -> { // the anchor pauses (type 0) or ends (type 1) the broadcast
            JsonObject v = myRoom(r);
            if (r.s("type").equals("0")) {
                put(v, "videotype", "0");
            } else {
                put(v, "videotype", "2");
                put(v, "time", duration(g(v, "begintime")));
                v.add("viewers", new JsonArray());
            }
            return o("showcoin", g(v, "showcoin"), "account", g(r.me, "account"),
                    "addfansnums", String.valueOf(Math.max(0, fans(r, r.uid()) - num(g(v, "fans0")))));
        });
        h.put("F00.41", r -> { // the anchor's heartbeat
            JsonObject v = myRoom(r);
            need(g(v, "videotype").matches("[01]"), "-25", "直播已结束");
            put(v, "videotype", "1");
            put(v, "beat", now());
            return o("detail", "");
        });
        h.put("F00.46", r -> { // delete my video
            JsonObject v = video(r, r.s("id"));
            need(g(v, "userid").equals(r.uid()), "-19", "没有权限");
            r.db.t("videos").remove(v);
            for (JsonObject d : r.db.where("dynamics", d -> g(d, "showid").equals(g(v, "id")))) {
                Social.remove(r, d);
            }
            return null;
        });
        h.put("F00.43", r -> { // viewers in a room, latest first
            JsonObject v = video(r, r.s("showid"));
            List<JsonObject> out = new ArrayList<>();
            JsonArray viewers = list(v, "viewers");
            for (int i = viewers.size() - 1; i >= 0; i--) {
                JsonObject e = viewers.get(i).getAsJsonObject();
                JsonObject u = r.db.user(g(e, "userid"));
                if (u != null) {
                    out.add(o("userid", g(u, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")), "level", g(u, "level"),
                            "sex", g(u, "sex"), "usertype", g(u, "usertype"), "date", g(e, "date"), "opt4", String.valueOf(viewers.size())));
                }
            }
            return r.page(out);
        });
        h.put("F00.135", r -> { // filter a chat message before it is broadcast
            JsonObject v = video(r, r.s("showid"));
            if (muted(v, r.uid())) {
                throw fail("-33", "您已被禁言");
            }
            String text = r.s("content");
            need(!text.trim().isEmpty(), "-21", "评论内容为空");
            for (String bad : split(g(r.db.one("app"), "badwords"))) {
                text = text.replace(bad, new String(new char[bad.length()]).replace('\0', '*'));
            }
            r.db.insert("chats", o("id", r.db.nextId(), "showid", g(v, "id"), "userid", r.uid(), "content", text, "date", now()));
            return o("content", text, "type", "3", "userid", r.uid(), "nickname", g(r.me, "nickname"), "photo", r.url(g(r.me, "photo")),
                    "level", g(r.me, "level"), "sex", g(r.me, "sex"), "usertype", g(r.me, "usertype"));
        });
        h.put("F00.42", r -> { // chat messages of a room (all of mine without a room)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(r.db.where("chats", c -> r.s("showid").isEmpty() ? g(c, "userid").equals(r.uid())
                    : g(c, "showid").equals(r.s("showid"))), "date")) {
                JsonObject u = r.db.user(g(c, "userid"));
                out.add(o("content", g(c, "content"), "type", "3", "userid", g(c, "userid"), "nickname", g(u, "nickname"),
                        "photo", r.url(g(u, "photo")), "level", g(u, "level"), "date", g(c, "date")));
            }
            return r.page(out);
        });
        h.put("F00.44", r -> { // gifts, with my balance
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : r.db.t("gifts")) {
                out.add(o("id", g(x, "id"), "name", g(x, "name"), "price", g(x, "price"), "type", g(x, "type"), "url", r.url(g(x, "url"))));
            }
            return put(r.page(out), "account", g(r.me, "account"));
        });
    }

    /**
     * Tells the room's chat what happened, as the server does through the IM service's chat room: type 1 a
     * viewer came, 2 a viewer left, 4 a gift, 5 a viewer is muted; who is that user, more are further fields.
     */
    static void announce(Req r, String showid, JsonObject who, String type, String... more) {
        JsonObject m = o("type", type, "userid", g(who, "userid"), "nickname", g(who, "nickname"), "photo", r.url(g(who, "photo")),
                "level", g(who, "level"), "sex", g(who, "sex"), "usertype", g(who, "usertype"), "date", now());
        for (int i = 0; i < more.length; i += 2) {
            put(m, more[i], more[i + 1]);
        }
        TextMessage text = new TextMessage("");
        text.setExtra(m.toString());
        RongIMClient.getInstance().publishToChatRoom(showid, g(who, "userid"), text);
    }

    private static JsonObject video(Req r, String id) {
        return r.db.need("videos", "id", id, "-36", "视频已删除");
    }

    private static JsonObject myRoom(Req r) {
        JsonObject v = r.db.need("videos", "id", r.s("id"), "-23", "直播id错误");
        need(g(v, "userid").equals(r.uid()), "-19", "没有权限");
        return v;
    }

    private static int fans(Req r, String id) {
        return r.db.count("follows", f -> g(f, "fuid").equals(id));
    }

    private static boolean muted(JsonObject v, String uid) {
        for (JsonElement e : list(v, "gag")) {
            if (e.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The room's stream address on this machine (push URL for the anchor, play URL for the rest). */
    private static String stream(Req r, String id) {
        return r.srv.base.replaceFirst("^http://([^:/]+).*$", "rtmp://$1/live/") + id;
    }

    private static String duration(String begin) {
        try {
            long s = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(begin).getTime()) / 1000;
            return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** A room as VideoVo, as I see it. */
    private static JsonObject room(Req r, JsonObject v) {
        JsonObject u = r.db.user(g(v, "userid"));
        boolean live = g(v, "videotype").matches("[01]");
        int viewers = list(v, "viewers").size();
        return o("id", g(v, "id"), "userid", g(v, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")),
                "sex", g(u, "sex"), "level", g(u, "level"), "usertype", g(u, "usertype"), "remark", g(u, "remark"),
                "title", g(v, "title"), "imgurl", r.url(g(v, "url")), "videotype", g(v, "videotype"), "begintime", g(v, "begintime"),
                "city1", g(v, "city1"), "city2", g(v, "city2"), "time", g(v, "time"),
                "url", live || g(v, "videourl").isEmpty() ? stream(r, g(v, "id")) : r.url(g(v, "videourl")),
                "videourl", r.url(g(v, "videourl")), "opt1", g(v, "praise").isEmpty() ? "0" : g(v, "praise"),
                "opt4", String.valueOf(viewers), "size", String.valueOf(viewers), "showcoin", g(v, "showcoin"),
                "contact", r.db.relation(r.uid(), g(v, "userid")), "gag", muted(v, r.uid()) ? "1" : "0",
                "account", g(r.me, "account"), "delaytime", "1.0", "officialtext", g(r.db.one("app"), "officialtext"),
                "shareurl", r.url("share/live.html?showid=" + g(v, "id")), // the room's page that a share links to
                "addfansnums", String.valueOf(Math.max(0, fans(r, g(v, "userid")) - num(g(v, "fans0")))));
    }
}
