/*
 * App server stand-in (see LongtutuServer): dynamics (feed posts and destination reviews), their
 * likes and comments, follows and fans, user lists and searches, banners.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.torbetra.longtutu.server.LongtutuServer.*;

final class Social {

    static void register(Map<String, Handler> h) {
        // --- feeds (a destination review is a dynamic with a desid; feeds leave those out)
        h.put("F00.08", r -> r.page(dyns(r, d -> g(d, "desid").isEmpty() && r.db.follows(r.uid(), g(d, "userid")))));
        h.put("F00.09", r -> r.page(dyns(r, d -> {
            JsonObject u = r.db.user(g(d, "userid"));
            return g(d, "desid").isEmpty() && u != null
                    && (r.s("city1").isEmpty() || r.s("city1").equals(g(u, "city1")))
                    && (r.s("sex").isEmpty() || r.s("sex").equals(g(u, "sex")))
                    && (r.s("type").isEmpty() || r.s("type").equals(g(d, "type")));
        })));
        h.put("F00.16", r -> r.page(dyns(r, d -> g(d, "desid").isEmpty() && g(d, "userid").equals(r.uid()))));
        h.put("F00.29", r -> r.page(dyns(r, d -> g(d, "desid").isEmpty() && g(d, "userid").equals(r.s("userid")))));
        h.put("F00.23", r -> r.page(dyns(r, d -> g(d, "desid").equals(r.s("id")) && !r.s("id").isEmpty())));
        h.put("F00.136", r -> dyn(r, dynamic(r, r.s("id"))));
        h.put("F00.13", r -> { // a dynamic (body level) with a page of its comments
            JsonObject d = dynamic(r, r.s("fid"));
            JsonObject body = dyn(r, d);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : newest(r.db.where("comments", c -> g(c, "fid").equals(g(d, "id"))), "date")) {
                JsonObject v = commenter(r, c);
                put(v, "opt1", "0");
                put(v, "opt3", "0");
                put(v, "support", "0");
                comments.add(v);
            }
            JsonObject page = r.page(comments);
            body.add("pager", page.get("pager"));
            body.add("detail", page.get("detail"));
            return body;
        });
        h.put("F00.14", r -> r.page(users(r, newest(r.db.where("likes", l -> g(l, "fid").equals(r.s("fid"))), "date"), "userid")));
        h.put("F00.105", r -> { // a review's likers (type 1) or comments (type 2)
            String fid = r.s("tdcid");
            if (r.s("type").equals("1")) {
                return r.page(users(r, newest(r.db.where("likes", l -> g(l, "fid").equals(fid)), "date"), "userid"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(r.db.where("comments", c -> g(c, "fid").equals(fid)), "date")) {
                out.add(commenter(r, c));
            }
            return r.page(out);
        });
        h.put("F00.26", r -> { // publish: type 1 text, 2 pictures, 3 video
            String type = r.s("type");
            need(type.matches("[123]"), "-72", "动态类型错误");
            need(type.equals("1") ? !r.s("content").trim().isEmpty() : !split(r.s("key")).isEmpty(), "-73", "缺少动态内容");
            for (String k : split(r.s("key"))) {
                need(r.db.files.containsKey(k), "-79", "七牛key错误");
            }
            // a video's cover: the app sends none, so it is a plain grey picture of the server's own
            post(r, o("type", type, "title", r.s("content"), "keys", type.equals("1") ? "" : r.s("key"),
                    "cover", type.equals("3") ? "seed/gray.png" : null));
            return null;
        });
        h.put("F00.25", r -> { // review a destination with stars
            r.db.need("destinations", "id", r.s("id"), "-76", "目的地id错误");
            int star = r.n("star");
            need(star >= 0 && star <= 5, "-84", "参数错误");
            need(!r.s("content").trim().isEmpty() || !split(r.s("key")).isEmpty(), "-21", "评论内容为空");
            post(r, o("type", r.s("type").equals("2") ? "2" : "1", "title", r.s("content"), "keys", r.s("key"),
                    "desid", r.s("id"), "star", String.valueOf(star)));
            return null;
        });
        h.put("F00.58", r -> { // delete my dynamic
            JsonObject d = dynamic(r, r.s("id"));
            need(g(d, "userid").equals(r.uid()), "-19", "没有权限");
            remove(r, d);
            return null;
        });
        h.put("F00.59", r -> likeOrComment(r, dynamic(r, r.s("id"))));
        h.put("F00.60", r -> likeOrComment(r, dynamic(r, r.s("rid"))));

        // --- follows
        h.put("F00.32", r -> { // follow (type 1) or unfollow (type 0)
            String fuid = r.s("fuid");
            need(r.db.user(fuid) != null, "-7", "好友id不存在");
            need(!fuid.equals(r.uid()), "-84", "不能关注自己");
            boolean on = r.s("type").equals("1");
            need(!on || r.db.find2("blacks", "userid", fuid, "fuid", r.uid()) == null, "-13", "对方已将你拉黑");
            r.db.toggle("follows", "userid", r.uid(), "fuid", fuid, on);
            return o("userid", fuid, "contact", r.db.relation(r.uid(), fuid));
        });
        h.put("F00.31", r -> { // whom a user follows, with my push switch per user
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : newest(r.db.where("follows", f -> g(f, "userid").equals(r.s("fuid"))), "date")) {
                JsonObject u = r.db.user(g(f, "fuid"));
                if (u != null) {
                    JsonObject mine = r.db.find2("follows", "userid", r.uid(), "fuid", g(f, "fuid"));
                    out.add(put(r.card(u), "push", mine == null || g(mine, "push").isEmpty() ? "1" : g(mine, "push")));
                }
            }
            return r.page(out);
        });
        h.put("F00.84", r -> r.page(users(r, newest(r.db.where("follows", f -> g(f, "fuid").equals(r.s("fuid"))), "date"), "userid")));
        h.put("F00.63", r -> r.page(filter(users(r, newest(r.db.where("follows", f -> g(f, "userid").equals(r.uid())), "date"), "fuid"),
                u -> g(u, "usertype").equals("2"))));

        // --- user lists
        h.put("F00.18", r -> r.page(cards(r, newest(r.db.where("users", u -> u != r.me
                && !r.db.follows(r.uid(), g(u, "userid")) && g(u, "assistant").isEmpty()), "createtime"))));
        h.put("F00.19", r -> { // search by nickname or id
            String q = r.s("content").trim();
            need(!q.isEmpty(), "-84", "请输入搜索内容");
            return r.page(cards(r, r.db.where("users", u -> g(u, "nickname").contains(q) || g(u, "userid").equals(q))));
        });
        h.put("F00.96", r -> { // dreamers to pick: type 1 models, 2 artists; my assistant at body level
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : newest(r.db.where("users", u -> g(u, "usertype").equals("2") && g(u, "tailor").equals(r.s("type"))), "createtime")) {
                JsonObject v = r.card(u);
                StringBuilder label = new StringBuilder();
                for (String id : split(g(u, "labels"))) {
                    JsonObject t = r.db.find("tags", "id", id);
                    label.append(label.length() > 0 ? " " : "").append(t == null ? "" : g(t, "name"));
                }
                out.add(put(put(put(v, "label", label.toString()), "assistantid", g(u, "assistantid")), "salerid", g(u, "salerid")));
            }
            JsonObject body = r.page(out);
            JsonObject a = r.db.user(g(r.me, "assistantid"));
            if (a != null) {
                put(put(put(body, "assistantid", g(a, "userid")), "assistantphoto", r.url(g(a, "photo"))), "mobile", g(a, "mobile"));
            }
            return body;
        });
        h.put("F00.97", r -> { // private assistants
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : r.db.where("users", u -> g(u, "assistant").equals("1"))) {
                out.add(put(put(r.card(u), "assistantid", g(u, "userid")), "mobile", g(u, "mobile")));
            }
            return r.page(out);
        });
        h.put("F00.81", r -> { // banners of a page: 1 discover, 2 live, 3 dream tailor
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : r.db.where("banners", b -> g(b, "page").equals(r.s("type")))) {
                JsonObject v = o("id", g(b, "id"), "type", g(b, "type"), "aid", g(b, "aid"), "userid", g(b, "userid"),
                        "url", r.url(g(b, "url")), "htmltitle", g(b, "htmltitle"), "htmlurl", r.url(g(b, "htmlurl")),
                        "hasshare", g(b, "hasshare"), "sharetitle", g(b, "sharetitle"), "sharecontent", g(b, "sharecontent"),
                        "logourl", r.url(g(b, "logourl")));
                out.add(v);
            }
            JsonObject body = o("detail", out);
            body.add("pager", o("currentPage", 1, "pagesize", out.size(), "totalRows", out.size()));
            return body;
        });
    }

    /** Dynamics matching the filter, newest first, as the app shows them. */
    static List<JsonObject> dyns(Req r, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = r.db.where("dynamics", p); // newest first; of one second, the later post first
        rows.sort(Comparator.comparing((JsonObject d) -> g(d, "date")).thenComparing(d -> num(g(d, "id"))).reversed());
        for (JsonObject d : rows) {
            if (r.db.find2("blacks", "userid", r.uid(), "fuid", g(d, "userid")) == null) {
                out.add(dyn(r, d));
            }
        }
        return out;
    }

    static JsonObject dynamic(Req r, String id) {
        return r.db.need("dynamics", "id", id, "-75", "动态不存在");
    }

    /** Adds a dynamic of mine. */
    static JsonObject post(Req r, JsonObject d) {
        put(d, "id", r.db.nextId());
        put(d, "userid", r.uid());
        put(d, "date", now());
        return r.db.insert("dynamics", d);
    }

    static void remove(Req r, JsonObject d) {
        r.db.t("dynamics").remove(d);
        r.db.t("likes").removeIf(l -> g(l, "fid").equals(g(d, "id")));
        r.db.t("comments").removeIf(c -> g(c, "fid").equals(g(d, "id")));
    }

    /** A dynamic as DynamicVo. */
    static JsonObject dyn(Req r, JsonObject d) {
        String id = g(d, "id");
        JsonObject u = r.db.user(g(d, "userid"));
        JsonObject v = o("id", id, "date", g(d, "date"), "title", g(d, "title"), "content", g(d, "title"), "type", g(d, "type"),
                "userid", g(d, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")), "level", g(u, "level"),
                "sex", g(u, "sex"), "star", g(d, "star"), "address", g(d, "address"), "begindate", g(d, "begindate"),
                "enddate", g(d, "enddate"), "price", g(d, "price"), "evaluate", g(d, "evaluate"), "dreamid", g(d, "dreamid"),
                "showid", g(d, "showid"), "serviceid", g(d, "serviceid"),
                "opt1", String.valueOf(r.db.count("likes", l -> g(l, "fid").equals(id))),
                "opt3", String.valueOf(r.db.count("comments", c -> g(c, "fid").equals(id))),
                "support", r.db.find2("likes", "fid", id, "userid", r.uid()) != null ? "1" : "0");
        JsonObject room = r.db.find("videos", "id", g(d, "showid"));
        put(v, "videotype", room == null ? "3" : g(room, "videotype"));
        JsonObject bd = r.db.user(g(d, "bduserid"));
        if (bd != null) {
            put(put(v, "bdnickname", g(bd, "nickname")), "bdphoto", r.url(g(bd, "photo")));
        }
        JsonArray urls = new JsonArray();
        for (String k : split(g(d, "keys"))) {
            String url = r.url(k);
            urls.add(o("userid", g(d, "userid"), "url", url, "pic", k.endsWith(".mp4") ? r.url(g(d, "cover")) : url));
        }
        v.add("urls", urls);
        return v;
    }

    /** Like (type 1, once) or comment (type 2) on a dynamic; answers the new counts. */
    private static JsonObject likeOrComment(Req r, JsonObject d) {
        String id = g(d, "id");
        if (r.s("type").equals("1")) {
            need(r.db.find2("likes", "fid", id, "userid", r.uid()) == null, "-90", "已经赞过了");
            r.db.insert("likes", o("fid", id, "userid", r.uid(), "date", now()));
        } else {
            need(r.s("type").equals("2"), "-84", "参数错误");
            need(!r.s("content").trim().isEmpty(), "-21", "评论内容为空");
            r.db.insert("comments", o("id", r.db.nextId(), "fid", id, "userid", r.uid(), "content", r.s("content"), "date", now()));
        }
        JsonObject v = dyn(r, d); // support "1": done (a like leaves it liked; the detail screen takes "1" as a comment's success)
        return o("id", id, "support", "1", "opt1", g(v, "opt1"), "opt3", g(v, "opt3"));
    }

    private static JsonObject commenter(Req r, JsonObject c) {
        JsonObject u = r.db.user(g(c, "userid"));
        JsonObject v = u == null ? o("userid", g(c, "userid")) : r.card(u);
        return put(put(put(v, "content", g(c, "content")), "date", g(c, "date")), "id", g(c, "id"));
    }

    /** Cards of the users named in this field of the rows (rows of users that are gone are left out). */
    static List<JsonObject> users(Req r, List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject u = r.db.user(g(row, field));
            if (u != null) {
                out.add(r.card(u));
            }
        }
        return out;
    }

    static List<JsonObject> cards(Req r, List<JsonObject> users) {
        List<JsonObject> out = new ArrayList<>();
        users.forEach(u -> out.add(r.card(u)));
        return out;
    }
}
