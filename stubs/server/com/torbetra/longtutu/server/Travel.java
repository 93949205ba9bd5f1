/*
 * App server stand-in (see LongtutuServer): destinations, dreams and their scenic spots, dream
 * bookings (orders paid from the coin balance, 100 coins a yuan), schedules and cars.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torbetra.longtutu.server.LongtutuServer.*;

final class Travel {

    /** Order states that hold the dreamer's days. */
    private static final List<String> ACTIVE = java.util.Arrays.asList("1", "2", "3", "4", "5", "-2", "-3");

    static void register(Map<String, Handler> h) {
        // --- destinations
        h.put("F00.20", r -> { // destinations: type 1 paged by overseas ("1" domestic, "2" abroad), type 2 all
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : r.db.where("destinations", d -> !r.s("type").equals("1") || r.s("overseas").isEmpty()
                    || r.s("overseas").equals(g(d, "domestic")))) {
                out.add(o("id", g(d, "id"), "name", g(d, "name"), "enname", g(d, "enname"), "domestic", g(d, "domestic"),
                        "photo", r.url(g(d, "photo")), "url", r.url(g(d, "photo")), "text", g(d, "text"),
                        "nums", String.valueOf(r.db.count("dreams", x -> g(x, "desid").equals(g(d, "id"))))));
            }
            return r.page(out);
        });
        h.put("F00.21", r -> { // a destination's text and its banner media
            JsonObject d = r.db.need("destinations", "id", r.s("id"), "-76", "目的地id错误");
            List<JsonObject> media = new ArrayList<>();
            for (com.google.gson.JsonElement e : list(d, "media")) {
                JsonObject m = e.getAsJsonObject();
                media.add(o("type", g(m, "type"), "title", g(m, "title"), "url", r.url(g(m, "url")), "videourl", r.url(g(m, "videourl"))));
            }
            JsonObject body = r.page(media);
            return put(put(put(put(body, "text", g(d, "text")), "desid", g(d, "id")), "name", g(d, "name")), "url", r.url(g(d, "photo")));
        });
        h.put("F00.22", r -> { // users dreaming of a destination
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject dr : newest(r.db.where("dreams", x -> g(x, "desid").equals(r.s("id"))), "date")) {
                JsonObject u = r.db.user(g(dr, "userid"));
                if (u != null) {
                    out.add(put(r.card(u), "dreamid", g(dr, "id")));
                }
            }
            return r.page(out);
        });

        // --- dreams and scenic spots
        h.put("F00.28", r -> { // a user's dreams
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject dr : newest(r.db.where("dreams", x -> g(x, "userid").equals(r.s("userid"))), "date")) {
                out.add(dreamVo(r, dr));
            }
            return r.page(out);
        });
        h.put("F00.64", r -> { // type 1 create/edit a dream, type 2 create/edit a scenic spot
            if (r.s("type").equals("2")) {
                JsonObject dr = myDream(r);
                need(!r.s("name").trim().isEmpty(), "-84", "请填写景点名称");
                need(!r.s("describe").trim().isEmpty(), "-85", "请填写景点描述");
                JsonObject spot = r.s("did").isEmpty() ? r.db.insert("spots", o("id", r.db.nextId(), "dreamid", g(dr, "id")))
                        : r.db.need("spots", "id", r.s("did"), "-91", "景点id错误");
                need(g(spot, "dreamid").equals(g(dr, "id")), "-91", "景点id错误");
                put(put(spot, "name", r.s("name")), "describe", r.s("describe"));
                if (!r.s("key").isEmpty()) {
                    put(spot, "photo", r.s("key"));
                }
                return o("dreamid", g(dr, "id"), "photo", r.url(g(spot, "photo")));
            }
            JsonObject dr;
            if (r.s("dreamid").isEmpty()) {
                JsonObject dest = r.db.need("destinations", "id", r.s("desid"), "-87", "目的地错误");
                need(!r.s("content").trim().isEmpty(), "-85", "请填写梦想描述");
                dr = r.db.insert("dreams", o("id", r.db.nextId(), "userid", r.uid(), "desid", g(dest, "id"), "date", now(),
                        "price", g(r.me, "price").isEmpty() ? "0" : g(r.me, "price")));
                Social.post(r, o("type", "4", "title", "向往：" + g(dest, "name"), "dreamid", g(dr, "id"), "address", g(dest, "name")));
            } else {
                dr = myDream(r);
                if (!r.s("desid").isEmpty()) {
                    put(dr, "desid", g(r.db.need("destinations", "id", r.s("desid"), "-87", "目的地错误"), "id"));
                }
            }
            if (!r.s("content").isEmpty()) {
                put(dr, "text", r.s("content"));
            }
            if (!r.s("dkey").isEmpty()) {
                put(dr, "photo", r.s("dkey"));
            }
            return put(dreamVo(r, dr), "photo", r.url(g(dr, "photo")));
        });
        h.put("F00.95", r -> { // delete my dream (type 1) or one of its scenic spots (type 2)
            JsonObject dr = myDream(r);
            String id = g(dr, "id");
            if (r.s("type").equals("2")) {
                need(r.db.t("spots").removeIf(s -> g(s, "id").equals(r.s("did")) && g(s, "dreamid").equals(id)), "-91", "景点id错误");
            } else {
                r.db.t("dreams").remove(dr);
                r.db.t("spots").removeIf(s -> g(s, "dreamid").equals(id));
                r.db.t("dreamcollects").removeIf(c -> g(c, "dreamid").equals(id));
                r.db.t("dynamics").removeIf(d -> g(d, "type").equals("4") && g(d, "dreamid").equals(id));
            }
            return null;
        });
        h.put("F00.68", r -> { // a dream (body level) with a page of its scenic spots
            JsonObject dr = dream(r, r.s("dreamid"));
            JsonObject u = r.db.user(g(dr, "userid"));
            JsonObject dest = r.db.find("destinations", "id", g(dr, "desid"));
            List<JsonObject> spots = new ArrayList<>();
            JsonArray banners = new JsonArray();
            if (!g(dr, "photo").isEmpty()) {
                banners.add(o("id", g(dr, "id"), "url", r.url(g(dr, "photo"))));
            }
            for (JsonObject s : r.db.where("spots", s -> g(s, "dreamid").equals(g(dr, "id")))) {
                spots.add(o("name", g(s, "name"), "comment", g(s, "describe"), "url", r.url(g(s, "photo"))));
                if (!g(s, "photo").isEmpty()) {
                    banners.add(o("id", g(s, "id"), "url", r.url(g(s, "photo"))));
                }
            }
            JsonObject body = r.page(spots);
            for (String k : new String[]{"userid", "nickname", "sex", "level", "job"}) {
                put(body, k, g(u, k));
            }
            put(body, "photo", r.url(g(u, "photo")));
            put(body, "dreamid", g(dr, "id"));
            put(body, "address", g(dest, "name"));
            put(body, "shareurl", r.url("share/dream.html?dreamid=" + g(dr, "id"))); // the page that a share links to
            put(body, "price", price(r, dr));
            put(body, "content", g(dr, "text"));
            put(body, "succtimes", String.valueOf(r.db.count("orders", x -> g(x, "dreamid").equals(g(dr, "id")) && num(g(x, "status")) >= 4)));
            List<JsonObject> done = newest(r.db.where("orders", x -> g(x, "dreamid").equals(g(dr, "id")) && g(x, "status").equals("5")), "createtime");
            if (!done.isEmpty()) { // the latest reviewed trip
                JsonObject x = done.get(0);
                JsonObject guest = r.db.user(g(x, "buyer"));
                put(body, "guid", g(x, "buyer"));
                put(body, "gphoto", r.url(g(guest, "photo")));
                put(body, "gnickname", g(guest, "nickname"));
                put(body, "gcomment", g(x, "comment"));
                put(body, "begindate", g(x, "begindate"));
                put(body, "enddate", g(x, "enddate"));
                put(body, "money", g(x, "money"));
            }
            body.add("urls", banners);
            put(body, "collectstatus", r.db.find2("dreamcollects", "userid", r.uid(), "dreamid", g(dr, "id")) != null ? "1" : "0");
            put(body, "collectnum", String.valueOf(r.db.count("dreamcollects", c -> g(c, "dreamid").equals(g(dr, "id")))));
            return body;
        });
        h.put("F00.85", r -> { // a dream's scenic spots
            JsonObject dr = dream(r, r.s("dreamid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : r.db.where("spots", s -> g(s, "dreamid").equals(g(dr, "id")))) {
                out.add(o("id", g(s, "id"), "did", g(s, "id"), "dname", g(s, "name"), "name", g(s, "name"), "text", g(s, "describe"),
                        "durl", r.url(g(s, "photo")), "photo", r.url(g(s, "photo")), "url", r.url(g(s, "photo"))));
            }
            JsonObject dest = r.db.find("destinations", "id", g(dr, "desid"));
            JsonObject body = r.page(out);
            return put(put(put(put(body, "desid", g(dr, "desid")), "name", g(dest, "name")), "url", r.url(g(dr, "photo"))), "content", g(dr, "text"));
        });
        h.put("F00.86", r -> { // collect or uncollect a dream
            JsonObject dr = dream(r, r.s("dreamid"));
            boolean on = r.db.find2("dreamcollects", "userid", r.uid(), "dreamid", g(dr, "id")) == null;
            r.db.toggle("dreamcollects", "userid", r.uid(), "dreamid", g(dr, "id"), on);
            return o("colletstatus", on ? "1" : "0",
                    "colletnums", String.valueOf(r.db.count("dreamcollects", c -> g(c, "dreamid").equals(g(dr, "id")))));
        });
        h.put("F00.89", r -> { // dreams I collected
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(r.db.where("dreamcollects", c -> g(c, "userid").equals(r.uid())), "date")) {
                JsonObject dr = r.db.find("dreams", "id", g(c, "dreamid"));
                if (dr != null) {
                    JsonObject u = r.db.user(g(dr, "userid"));
                    out.add(o("id", g(dr, "id"), "userid", g(u, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")),
                            "level", g(u, "level"), "address", g(r.db.find("destinations", "id", g(dr, "desid")), "name"),
                            "price", price(r, dr), "url", r.url(g(dr, "photo")), "status", "1", "begindate", "", "enddate", ""));
                }
            }
            return r.page(out);
        });

        // --- bookings
        h.put("F00.73", r -> { // book a dreamer's dream for some days, paid from my coins
            JsonObject dr = dream(r, r.s("dreamid"));
            String owner = g(dr, "userid");
            need(r.s("userid").isEmpty() || r.s("userid").equals(owner), "-84", "参数错误");
            need(!owner.equals(r.uid()), "-84", "不能预订自己的梦想");
            LocalDate begin = day(r.s("begindate")), end = day(r.s("enddate"));
            int days = (int) (end.toEpochDay() - begin.toEpochDay()) + 1;
            need(days >= 1 && days == r.n("days") && !begin.isBefore(LocalDate.now()), "-88", "预订天数错误");
            for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) {
                need(!busy(r, owner, d.toString()), "-83", d + "不可预订");
            }
            int money = num(price(r, dr)) * days;
            Shop.pay(r, money * 100L, "筑梦");
            String orderno = "D" + r.db.nextId();
            r.db.insert("orders", o("orderno", orderno, "buyer", r.uid(), "owner", owner, "dreamid", g(dr, "id"),
                    "begindate", begin.toString(), "enddate", end.toString(), "days", String.valueOf(days),
                    "money", String.valueOf(money), "status", "1", "createtime", now()));
            return o("orderno", orderno);
        });
        h.put("F00.70", r -> { // an order as its buyer (usertype "2") or its dreamer ("1") sees it
            JsonObject x = myOrder(r);
            boolean buyer = g(x, "buyer").equals(r.uid());
            JsonObject other = r.db.user(g(x, buyer ? "owner" : "buyer"));
            JsonObject dr = r.db.find("dreams", "id", g(x, "dreamid"));
            String st = g(x, "status");
            return o("orderno", g(x, "orderno"), "status", num(st), "usertype", buyer ? "2" : "1",
                    "userid", g(other, "userid"), "nickname", g(other, "nickname"), "photo", r.url(g(other, "photo")),
                    "sex", g(other, "sex"), "level", g(other, "level"), "name", g(other, "nickname"),
                    "address", g(r.db.find("destinations", "id", g(dr, "desid")), "name"), "url", r.url(g(dr, "photo")),
                    "date", g(x, "begindate") + "~" + g(x, "enddate"), "begindate", g(x, "begindate"), "enddate", g(x, "enddate"),
                    "money", g(x, "money"), "lmoney", g(x, "lmoney"), "createtime", g(x, "createtime"), "carname", g(x, "carname"),
                    "comment", g(x, "comment"),
                    "unsubscribe", st.equals("-2") ? "退订申请中" : st.equals("-3") ? "退订已被拒绝" : st.equals("-4") ? "已退订" : "");
        });
        h.put("F00.71", r -> { // move an order to its next state (1 paid, 2 accepted, 3 travelling, 4 done, 5 reviewed, -1 refused, -2/-3 unsubscribe asked/refused, -4 unsubscribed)
            JsonObject x = myOrder(r);
            boolean buyer = g(x, "buyer").equals(r.uid());
            String st = g(x, "status"), t = r.s("type");
            String next = null;
            if (t.equals("1") && !buyer && st.equals("1")) {
                next = "2";                                    // the dreamer accepts
            } else if (t.equals("-1") && !buyer && st.equals("1")) {
                next = "-1";                                   // the dreamer refuses: refund
            } else if (t.equals("2") && buyer && (st.equals("1") || st.equals("2"))) {
                put(x, "prev", st);
                next = "-2";                                   // the buyer asks to unsubscribe
            } else if (t.equals("2") && !buyer && (st.equals("-2") || st.equals("-3"))) {
                next = "-4";                                   // the dreamer agrees: refund
            } else if (t.equals("-2") && buyer && (st.equals("-2") || st.equals("-3"))) {
                next = g(x, "prev").isEmpty() ? "1" : g(x, "prev"); // the buyer withdraws the request
            } else if (t.equals("-2") && !buyer && st.equals("-2")) {
                next = "-3";                                   // the dreamer refuses to unsubscribe
            } else if (t.equals("3") && !buyer && st.equals("2")) {
                next = "3";                                    // the trip starts
            } else if (t.equals("4") && buyer && st.equals("3")) {
                next = "4";                                    // the trip is done: the dreamer is paid
                long coins = num(g(x, "money")) * 100L;
                JsonObject owner = r.db.needUser(g(x, "owner"));
                add(owner, "showcoin", coins);
                add(owner, "travelcoin", coins);
                r.db.insert("incomes", o("id", r.db.nextId(), "userid", g(owner, "userid"), "from", r.uid(), "kind", "2",
                        "name", "筑梦", "nums", g(x, "days"), "income", String.valueOf(coins), "price", g(x, "money"), "createtime", now()));
            } else if (t.equals("5") && buyer && st.equals("4")) {
                need(!r.s("content").trim().isEmpty(), "-21", "评价内容为空");
                next = "5";                                    // the buyer reviews the trip
                put(x, "comment", r.s("content"));
                JsonObject dr = r.db.find("dreams", "id", g(x, "dreamid"));
                Social.post(r, o("type", "5", "title", r.s("content"), "evaluate", r.s("content"), "keys", r.s("key"),
                        "dreamid", g(x, "dreamid"), "bduserid", g(x, "owner"), "price", g(x, "money"),
                        "address", g(r.db.find("destinations", "id", g(dr, "desid")), "name"),
                        "begindate", g(x, "begindate"), "enddate", g(x, "enddate")));
            }
            need(next != null, "-84", "订单状态不允许此操作");
            if (next.equals("-1") || next.equals("-4")) {
                long coins = num(g(x, "money")) * 100L;
                add(r.db.needUser(g(x, "buyer")), "account", coins);
                put(x, "lmoney", String.valueOf(coins));
            }
            put(x, "status", next);
            return null;
        });
        h.put("F00.61", r -> r.page(trips(r, x -> g(x, "buyer").equals(r.uid()), "owner")));
        h.put("F00.62", r -> r.page(trips(r, x -> g(x, "owner").equals(r.uid()), "buyer")));
        h.put("F00.30", r -> r.page(trips(r, x -> g(x, "owner").equals(r.s("userid")) && num(g(x, "status")) >= 4, "buyer")));
        h.put("F00.69", r -> r.page(trips(r, x -> g(x, "owner").equals(r.s("userid")) && num(g(x, "status")) >= 4
                && (r.s("dreamid").isEmpty() || g(x, "dreamid").equals(r.s("dreamid"))), "buyer")));
        h.put("F00.109", r -> o("untreated", String.valueOf(r.db.count("orders",
                x -> g(x, "owner").equals(r.uid()) && (g(x, "status").equals("1") || g(x, "status").equals("-2"))))));
        h.put("F00.74", r -> { // a user's month: rest days and booked ranges
            String month = r.s("date"), uid = r.s("userid").isEmpty() ? r.uid() : r.s("userid");
            need(month.matches("\\d{4}-\\d{2}"), "-83", "日期错误");
            JsonArray days = new JsonArray();
            for (JsonObject x : r.db.where("rests", x -> g(x, "userid").equals(uid) && g(x, "date").startsWith(month))) {
                days.add(g(x, "date"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : r.db.where("orders", x -> g(x, "owner").equals(uid) && ACTIVE.contains(g(x, "status"))
                    && g(x, "begindate").compareTo(month + "-32") < 0 && g(x, "enddate").compareTo(month + "-01") >= 0)) {
                JsonObject b = r.db.user(g(x, "buyer"));
                JsonObject dr = r.db.find("dreams", "id", g(x, "dreamid"));
                out.add(o("userid", g(b, "userid"), "nickname", g(b, "nickname"), "photo", r.url(g(b, "photo")),
                        "begindate", g(x, "begindate"), "enddate", g(x, "enddate"), "dreamid", g(x, "dreamid"), "money", g(x, "money"),
                        "address", g(r.db.find("destinations", "id", g(dr, "desid")), "name")));
            }
            JsonObject body = r.page(out);
            body.add("days", days);
            return body;
        });
        h.put("F00.75", r -> { // type 1 marks a day as rest, type 2 clears it
            String date = day(r.s("date")).toString();
            if (r.s("type").equals("1")) {
                need(!busy(r, r.uid(), date), "-83", "该日期已有预订");
                r.db.insert("rests", o("userid", r.uid(), "date", date));
            } else {
                r.db.t("rests").removeIf(x -> g(x, "userid").equals(r.uid()) && g(x, "date").equals(date));
            }
            return null;
        });
        h.put("F00.103", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.t("cars")) {
                out.add(o("id", g(c, "id"), "name", g(c, "name"), "level", g(c, "level"), "levelname", g(c, "levelname"), "url", r.url(g(c, "url"))));
            }
            return r.page(out);
        });
        h.put("F00.104", r -> { // book a car for my order
            JsonObject car = r.db.need("cars", "id", r.s("carid"), "-84", "车辆id错误");
            JsonObject x = myOrder(r);
            need(g(x, "buyer").equals(r.uid()) && (g(x, "status").equals("1") || g(x, "status").equals("2")), "-84", "订单状态不允许此操作");
            need(!r.s("name").isEmpty() && !r.s("mobile").isEmpty() && !r.s("startadd").isEmpty(), "-84", "参数错误");
            JsonObject b = o("id", r.db.nextId(), "userid", r.uid(), "createtime", now());
            for (String k : new String[]{"carid", "orderno", "name", "mobile", "day", "time", "startadd", "endadd"}) {
                put(b, k, r.s(k));
            }
            r.db.insert("carbookings", b);
            put(x, "carname", g(car, "name"));
            return null;
        });
    }

    private static JsonObject dream(Req r, String id) {
        return r.db.need("dreams", "id", id, "-92", "梦想不存在");
    }

    private static JsonObject myDream(Req r) {
        JsonObject dr = r.db.need("dreams", "id", r.s("dreamid"), "-86", "梦想id错误");
        need(g(dr, "userid").equals(r.uid()), "-19", "没有权限");
        return dr;
    }

    private static JsonObject myOrder(Req r) {
        JsonObject x = r.db.need("orders", "orderno", r.s("orderno"), "-43", "订单号错误");
        need(g(x, "buyer").equals(r.uid()) || g(x, "owner").equals(r.uid()), "-19", "没有权限");
        return x;
    }

    /** Price a day: the dream's, else its dreamer's. */
    private static String price(Req r, JsonObject dr) {
        return !g(dr, "price").isEmpty() ? g(dr, "price") : g(r.db.user(g(dr, "userid")), "price");
    }

    static JsonObject dreamVo(Req r, JsonObject dr) {
        String id = g(dr, "id");
        return o("id", id, "dreamid", id, "desid", g(dr, "desid"), "title", g(r.db.find("destinations", "id", g(dr, "desid")), "name"),
                "text", g(dr, "text"), "photo", r.url(g(dr, "photo")), "price", price(r, dr),
                "nums", String.valueOf(r.db.count("orders", x -> g(x, "dreamid").equals(id) && num(g(x, "status")) >= 4)),
                "opt1", String.valueOf(r.db.count("dreamcollects", c -> g(c, "dreamid").equals(id))));
    }

    /** Orders as TripVo, showing the user in the given field (the other party). */
    private static List<JsonObject> trips(Req r, java.util.function.Predicate<JsonObject> p, String who) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newest(r.db.where("orders", p), "createtime")) {
            JsonObject u = r.db.user(g(x, who));
            JsonObject dr = r.db.find("dreams", "id", g(x, "dreamid"));
            out.add(o("id", g(x, "orderno"), "userid", g(u, "userid"), "nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")),
                    "level", g(u, "level"), "url", r.url(g(dr, "photo")), "address", g(r.db.find("destinations", "id", g(dr, "desid")), "name"),
                    "begindate", g(x, "begindate"), "enddate", g(x, "enddate"), "price", g(x, "money"), "money", g(x, "money"),
                    "status", g(x, "status"), "comment", g(x, "comment"), "nums", g(x, "days")));
        }
        return out;
    }

    /** A rest day, or a day inside an order that holds the dreamer. */
    private static boolean busy(Req r, String owner, String date) {
        return r.db.find2("rests", "userid", owner, "date", date) != null
                || r.db.count("orders", x -> g(x, "owner").equals(owner) && ACTIVE.contains(g(x, "status"))
                && g(x, "begindate").compareTo(date) <= 0 && g(x, "enddate").compareTo(date) >= 0) > 0;
    }

    private static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            throw fail("-83", "日期错误");
        }
    }
}
