/*
 * App server stand-in (see LongtutuServer): money (coin balance "account", 100 coins a yuan;
 * income "showcoin"), payment orders, gifts and privileges bought from the balance, withdrawals,
 * rankings, the coin mall, services and their orders, interactions (quizzes, red packets) and
 * activities. A payment through Alipay or WeChat is only an order here: it stays unpaid.
 */
package com.torbetra.longtutu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbetra.longtutu.global.PlatfromContants;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.torbetra.longtutu.server.LongtutuServer.*;

final class Shop {

    /** The WeChat merchant account that payments go to, and its key that signs a payment request. */
    private static final String WX_PARTNER = "1900000109", WX_KEY = "longtutu0wechat0pay0merchant0key";

    static void register(Map<String, Handler> h) {
        // --- balance, payments, income
        h.put("F00.45", r -> { // coin packages
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.t("products")) {
                out.add(copy(p, "id", "name", "nums", "price", "present", "diamonds", "discount", "showprice"));
            }
            return r.page(out);
        });
        h.put("F00.48", r -> { // a payment order for Alipay (1) or WeChat (2): type 1 a product, type 2 an amount in fen
            long fen;
            if (r.s("type").equals("1")) {
                JsonObject item = product(r, r.s("pid"));
                need(item != null, "-40", "商品id错误");
                fen = Math.round(Double.parseDouble(g(item, "price").isEmpty() ? "0" : g(item, "price")) * 100) * Math.max(1, r.n("nums"));
            } else {
                need(r.s("type").equals("2"), "-84", "参数错误");
                fen = r.n("money");
                need(fen > 0, "-45", "金额错误");
            }
            return payOrder(r, fen, "");
        });
        h.put("F00.50", r -> { // has the order been paid? (only the payment provider could say so: it stays "0")
            JsonObject p = r.db.need("payorders", "orderid", r.s("orderid"), "-43", "订单号错误");
            need(g(p, "userid").equals(r.uid()), "-43", "订单号错误");
            return o("orderid", g(p, "orderid"), "paytype", g(p, "paytype"), "ordertime", g(p, "ordertime"),
                    "openservice", g(p, "status"), "account", g(r.me, "account"), "level", g(r.me, "level"));
        });
        h.put("F00.51", r -> { // buy from my balance: pid 5 a gift in a live room, else a privilege
            int nums = Math.max(1, r.n("nums"));
            if (r.s("pid").equals("5")) {
                JsonObject gift = r.db.need("gifts", "id", r.s("gift"), "-65", "礼物id错误");
                JsonObject to = r.db.need("users", "userid", r.s("friend"), "-7", "好友id不存在");
                need(to != r.me, "-59", "不能给自己送礼物");
                long cost = (long) num(g(gift, "price")) * nums;
                pay(r, cost, g(gift, "name"));
                add(to, "showcoin", cost);
                add(to, "giftcoin", cost);
                r.db.insert("incomes", o("id", r.db.nextId(), "userid", g(to, "userid"), "from", r.uid(), "kind", "1",
                        "name", g(gift, "name"), "nums", String.valueOf(nums), "income", String.valueOf(cost),
                        "price", g(gift, "price"), "createtime", now()));
                JsonObject room = r.db.find("videos", "id", r.s("paramid"));
                if (room != null) {
                    add(room, "showcoin", cost);
                    Live.announce(r, g(room, "id"), r.me, "4", "gift", g(gift, "id"), "name", g(gift, "name"), "url", r.url(g(gift, "url")),
                            "price", g(gift, "price"), "gifttype", g(gift, "type"), "nums", String.valueOf(nums), "index", r.s("index"),
                            "showcoin", g(room, "showcoin"));
                }
            } else {
                JsonObject p = r.db.need("privileges", "id", r.s("pid"), "-40", "商品id错误");
                JsonObject to = r.s("friend").isEmpty() ? r.me : r.db.need("users", "userid", r.s("friend"), "-7", "好友id不存在");
                pay(r, Math.round(Double.parseDouble(g(p, "price")) * 100) * nums, g(p, "name"));
                Calendar exp = Calendar.getInstance();
                for (JsonObject mp : r.db.where("myprivileges", x -> g(x, "userid").equals(g(to, "userid")) && g(x, "pid").equals(g(p, "id")))) {
                    exp.setTime(parse(g(mp, "exp")).after(exp.getTime()) ? parse(g(mp, "exp")) : exp.getTime());
                    r.db.t("myprivileges").remove(mp);
                }
                exp.add(Calendar.MONTH, num(g(p, "month")) * nums);
                r.db.insert("myprivileges", o("userid", g(to, "userid"), "pid", g(p, "id"),
                        "exp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(exp.getTime())));
                if (num(g(p, "level")) > num(g(to, "level"))) {
                    put(to, "level", g(p, "level"));
                }
                if (g(to, "usertype").equals("1")) {
                    put(to, "usertype", "3");
                }
            }
            return o("account", g(r.me, "account"), "level", g(r.me, "level"), "nums", String.valueOf(nums));
        });
        h.put("F00.47", r -> { // withdraw income coins to WeChat; the new withdrawal is in review ("1")
            need(!g(r.me, "mobile").isEmpty(), "-22", "请先绑定手机号");
            need(!r.s("openid").isEmpty(), "-47", "提现账户错误");
            long coins;
            try {
                coins = Long.parseLong(r.s("money").trim());
            } catch (NumberFormatException e) {
                throw fail("-45", "金额错误");
            }
            need(coins > 0, "-45", "金额错误");
            need(coins <= num(g(r.me, "showcoin")), "-49", "可提现余额不足");
            add(r.me, "showcoin", -coins);
            r.db.insert("deposits", o("id", r.db.nextId(), "userid", r.uid(), "money", yuan(String.valueOf(coins)), "coins", String.valueOf(coins),
                    "state", "1", "type", "1", "openid", r.s("openid"), "createtime", now()));
            return null;
        });
        h.put("F00.52", r -> { // my withdrawals (money in yuan) and the coins withdrawn in all, failed ones ("0", "-1") aside
            List<JsonObject> out = new ArrayList<>();
            long cash = 0;
            for (JsonObject d : newest(r.db.where("deposits", d -> g(d, "userid").equals(r.uid())), "createtime")) {
                out.add(copy(d, "id", "money", "state", "type", "createtime"));
                cash += g(d, "state").matches("0|-1") ? 0 : num(g(d, "coins"));
            }
            return put(r.page(out), "cash", String.valueOf(cash));
        });
        h.put("F00.53", r -> o("account", g(r.me, "account"), "balance", g(r.me, "account"), "showcoin", zero(g(r.me, "showcoin")),
                "money", zero(g(r.me, "showcoin")), "giftcoin", zero(g(r.me, "giftcoin")), "travelcoin", zero(g(r.me, "travelcoin")),
                "limit", g(r.db.one("app"), "withdrawlimit")));
        h.put("F00.101", r -> { // gifts I received (type 1) or all my income
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(r.db.where("incomes", x -> g(x, "userid").equals(r.uid())
                    && (!r.s("type").equals("1") || g(x, "kind").equals("1"))), "createtime")) {
                JsonObject u = r.db.user(g(x, "from"));
                out.add(o("createtime", g(x, "createtime"), "userid", g(u, "userid"), "nickname", g(u, "nickname"),
                        "photo", r.url(g(u, "photo")), "name", g(x, "name"), "nums", g(x, "nums"), "income", g(x, "income"), "price", g(x, "price")));
            }
            return put(r.page(out), "account", zero(g(r.me, "showcoin")));
        });
        h.put("F00.67", r -> { // commission tiers; mine checked
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : r.db.t("brokerage")) {
                out.add(put(copy(b, "level", "name", "add", "money", "paymoney", "productid"), "checked",
                        g(b, "level").equals(g(r.me, "brokerage")) ? "1" : "0"));
            }
            return put(r.page(out), "banner", r.url(g(r.db.one("app"), "brokeragebanner")));
        });
        h.put("F00.99", r -> { // privileges on sale
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.t("privileges")) {
                out.add(privilege(r, p));
            }
            return put(put(r.page(out), "sex", g(r.me, "sex")), "level", g(r.me, "level"));
        });
        h.put("F00.100", r -> { // the privileges, each with my expiry when I hold it (to open or renew)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.t("privileges")) {
                JsonObject mp = r.db.find2("myprivileges", "userid", r.uid(), "pid", g(p, "id"));
                out.add(put(privilege(r, p), "exp", mp == null ? "" : g(mp, "exp")));
            }
            JsonObject app = r.db.one("app");
            return put(put(r.page(out), "adviurl", r.url(g(app, "adviurl"))), "advurl", r.url(g(app, "advurl")));
        });
        h.put("F00.93", r -> { // this week's ranking: type 1 income received, else coins spent
            boolean income = r.s("type").equals("1");
            String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 7L * 86400000));
            Map<String, Long> sums = sums(r.db.where(income ? "incomes" : "spends", x -> g(x, "createtime").compareTo(since) >= 0),
                    "userid", income ? "income" : "coins");
            List<JsonObject> out = new ArrayList<>();
            for (String uid : ranked(sums)) {
                JsonObject u = r.db.user(uid);
                if (u != null) {
                    out.add(put(r.card(u), "nums", String.valueOf(sums.get(uid))));
                }
            }
            return r.page(out);
        });
        h.put("F00.102", r -> { // monthly income ranking, this month and the two before: top 10 and my place
            List<JsonObject> months = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            JsonObject app = r.db.one("app");
            for (int i = 0; i < 3; i++, c.add(Calendar.MONTH, -1)) {
                String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                Map<String, Long> sums = sums(r.db.where("incomes", x -> g(x, "createtime").startsWith(month)), "userid", "income");
                List<String> rank = ranked(sums);
                List<JsonObject> top = new ArrayList<>();
                for (String uid : rank.subList(0, Math.min(10, rank.size()))) {
                    JsonObject u = r.db.user(uid);
                    if (u != null) {
                        top.add(r.card(u));
                    }
                }
                int mine = rank.indexOf(r.uid()) + 1;
                long money = sums.getOrDefault(r.uid(), 0L);
                months.add(o("date", month, "users", top, "index", mine > 0 ? String.valueOf(mine) : "",
                        "money", String.valueOf(money), "integral", String.valueOf(money), "mark", "本月收益" + money + "龙币",
                        "fans", String.valueOf(r.db.count("follows", f -> g(f, "fuid").equals(r.uid()))),
                        "status", mine < 1 || mine > 10 ? "-1" : i == 0 ? "1" : "2", "bonus", g(app, "monthbonus")));
            }
            java.util.Collections.reverse(months); // oldest first: the app opens on the last page, this month
            return put(put(r.page(months), "des", g(app, "rankdes")), "url", r.url(g(app, "rankurl")));
        });

        // --- coin mall
        h.put("F00.126", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : r.db.t("goods")) {
                out.add(o("id", g(x, "id"), "name", g(x, "name"), "price", g(x, "price"), "url", r.url(g(x, "url"))));
            }
            return r.page(out);
        });
        h.put("F00.127", r -> { // exchange coins for goods
            JsonObject x = r.db.need("goods", "id", r.s("id"), "-40", "商品id错误");
            int nums = r.n("nums");
            need(nums >= 1, "-41", "商品数量错误");
            need(!r.s("name").isEmpty() && !r.s("address").isEmpty() && r.s("mobile").matches("1\\d{10}"), "-84", "请填写收货信息");
            pay(r, (long) num(g(x, "price")) * nums, g(x, "name"));
            String id = r.db.nextId();
            r.db.insert("goodsorders", o("id", id, "userid", r.uid(), "goodsid", g(x, "id"), "name", g(x, "name"), "url", g(x, "url"),
                    "banner", g(x, "banner"), "price", String.valueOf(num(g(x, "price")) * nums), "nums", String.valueOf(nums),
                    "username", r.s("name"), "address", r.s("address"), "mobile", r.s("mobile"), "createtime", now()));
            return o("id", id);
        });
        h.put("F00.128", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(r.db.where("goodsorders", x -> g(x, "userid").equals(r.uid())), "createtime")) {
                out.add(o("id", g(x, "id"), "name", g(x, "name"), "url", r.url(g(x, "url")), "createtime", g(x, "createtime")));
            }
            return r.page(out);
        });
        h.put("F00.129", r -> {
            JsonObject x = r.db.need("goodsorders", "id", r.s("id"), "-43", "订单号错误");
            need(g(x, "userid").equals(r.uid()), "-43", "订单号错误");
            return put(put(copy(x, "id", "name", "price", "nums", "username", "address", "mobile", "createtime"),
                    "url", r.url(g(x, "url"))), "banner", r.url(g(x, "banner")));
        });

        // --- services
        h.put("F00.112", r -> { // categories; from the hot page ("mall" 1) with the coin mall as id "0"
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.t("categories")) {
                out.add(o("id", g(c, "id"), "name", g(c, "name"), "url", r.url(g(c, "url"))));
            }
            if (r.s("mall").equals("1")) {
                out.add(o("id", "0", "name", "龙币商城", "url", r.url(g(r.db.one("app"), "mallurl"))));
            }
            return r.page(out);
        });
        h.put("F00.113", r -> { // latest service purchases and comments
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject x : r.db.where("serviceorders", x -> g(x, "status").equals("1"))) {
                events.add(o("userid", g(x, "userid"), "serviceid", g(x, "serviceid"), "date", g(x, "createtime"), "what", "购买了"));
            }
            for (JsonObject x : r.db.t("servicecomments")) {
                events.add(o("userid", g(x, "userid"), "serviceid", g(x, "serviceid"), "date", g(x, "date"), "what", "评价了"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : newest(events, "date")) {
                JsonObject u = r.db.user(g(e, "userid")), s = r.db.find("services", "id", g(e, "serviceid"));
                if (u != null && s != null && out.size() < 20) {
                    out.add(o("userid", g(u, "userid"), "photo", r.url(g(u, "photo")), "nickname", g(u, "nickname"),
                            "content", g(u, "nickname") + g(e, "what") + category(r, s) + "服务", "date", g(e, "date")));
                }
            }
            return r.page(out);
        });
        h.put("F00.118", r -> { // publish (or edit, with id) a service
            need(num(r.s("price")) > 0, "-45", "价格错误");
            r.db.need("categories", "id", r.s("serviceid"), "-32", "类别id错误");
            need(r.s("time").matches("[01]{7}") && r.s("time").contains("1"), "-30", "服务时间错误");
            need(!r.s("content").trim().isEmpty(), "-81", "请填写服务介绍");
            JsonObject s = r.s("id").isEmpty() ? null : myService(r);
            List<String> old = s == null ? new ArrayList<>() : split(g(s, "keys"));
            List<String> keys = new ArrayList<>();
            for (int i = 1; i <= 6; i++) { // urlN replaces the Nth picture; the pictures not sent stay
                String k = r.s("url" + i);
                need(k.isEmpty() || r.db.files.containsKey(k), "-82", "图片错误");
                if (!k.isEmpty() || i <= old.size()) {
                    keys.add(k.isEmpty() ? old.get(i - 1) : k);
                }
            }
            if (s == null) {
                s = r.db.insert("services", o("id", r.db.nextId(), "userid", r.uid(), "status", "1", "createtime", now()));
                Social.post(r, o("type", "7", "title", r.s("content"), "serviceid", g(s, "id"), "keys", String.join(",", keys),
                        "price", r.s("price")));
            }
            for (String k : new String[]{"price", "serviceid", "content", "time"}) {
                put(s, k, r.s(k));
            }
            put(s, "keys", String.join(",", keys));
            return null;
        });
        h.put("F00.119", r -> r.page(services(r, s -> g(s, "serviceid").equals(r.s("id")) && g(s, "status").equals("1"))));
        h.put("F00.121", r -> r.page(services(r, s -> g(s, "userid").equals(r.s("userid")) && !g(s, "id").equals(r.s("id"))
                && g(s, "status").equals("1"))));
        h.put("F00.124", r -> r.page(services(r, s -> g(s, "userid").equals(r.uid()) && !g(s, "status").equals("-1"))));
        h.put("F00.133", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(r.db.where("servicecollects", c -> g(c, "userid").equals(r.uid())), "date")) {
                JsonObject s = r.db.find("services", "id", g(c, "serviceid"));
                if (s != null) {
                    out.add(service(r, s));
                }
            }
            return r.page(out);
        });
        h.put("F00.132", r -> { // services I bought (paid orders)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(r.db.where("serviceorders", x -> g(x, "userid").equals(r.uid()) && g(x, "status").equals("1")), "createtime")) {
                JsonObject s = r.db.find("services", "id", g(x, "serviceid"));
                if (s != null) {
                    out.add(put(service(r, s), "orderid", g(x, "orderid")));
                }
            }
            return r.page(out);
        });
        h.put("F00.120", r -> { // a service with its latest comments
            JsonObject s = r.db.need("services", "id", r.s("id"), "-40", "服务不存在");
            JsonObject v = service(r, s);
            JsonObject u = r.db.user(g(s, "userid"));
            JsonObject c = r.db.find("categories", "id", g(s, "serviceid"));
            put(v, "job", g(u, "job"));
            put(v, "photo", r.url(g(u, "photo")));
            put(v, "city", (g(u, "city1") + " " + g(u, "city2")).trim());
            put(v, "serviceurl", r.url(g(c, "url")));
            put(v, "servicetime", g(s, "time"));
            put(v, "contact", r.db.find2("servicecollects", "userid", r.uid(), "serviceid", g(s, "id")) != null ? "1" : "0");
            List<JsonObject> comments = comments(r, s);
            v.add("detail", arr(comments.subList(0, Math.min(3, comments.size()))));
            return v;
        });
        h.put("F00.123", r -> { // comments on a service
            JsonObject s = r.db.need("services", "id", r.s("id"), "-40", "服务不存在");
            List<JsonObject> comments = comments(r, s);
            JsonObject body = r.page(comments);
            JsonArray urls = r.urls(g(s, "keys"));
            body.add("url", urls);
            return put(put(body, "nums", String.valueOf(r.db.count("serviceorders", x -> g(x, "serviceid").equals(g(s, "id")) && g(x, "status").equals("1")))),
                    "servicurl", urls.size() > 0 ? urls.get(0).getAsString() : "");
        });
        h.put("F00.125", r -> { // my service goes online (1), offline (0) or away (-1)
            JsonObject s = myService(r);
            need(r.s("status").matches("1|0|-1"), "-84", "参数错误");
            put(s, "status", r.s("status"));
            if (r.s("status").equals("-1")) {
                for (JsonObject d : r.db.where("dynamics", d -> g(d, "serviceid").equals(g(s, "id")))) {
                    Social.remove(r, d);
                }
            }
            return null;
        });
        h.put("F00.130", r -> { // collect (1) or uncollect (0) a service
            JsonObject s = r.db.need("services", "id", r.s("id"), "-40", "服务不存在");
            r.db.toggle("servicecollects", "userid", r.uid(), "serviceid", g(s, "id"), r.s("type").equals("1"));
            return null;
        });
        h.put("F00.131", r -> { // comment on a service (or on the service of my order)
            JsonObject x = r.db.find("serviceorders", "orderid", r.s("id"));
            JsonObject s = r.db.need("services", "id", x != null ? g(x, "serviceid") : r.s("id"), "-40", "服务不存在");
            String text = r.s("content").trim();
            need(!text.isEmpty(), "-21", "评论内容为空");
            need(text.length() <= 40, "-81", "评论最多40字");
            r.db.insert("servicecomments", o("id", r.db.nextId(), "serviceid", g(s, "id"), "userid", r.uid(), "content", text, "date", now(),
                    "orderid", x == null ? null : g(x, "orderid")));
            return null;
        });
        h.put("F00.122", r -> { // order hours of a service: a payment order that stays unpaid
            JsonObject s = r.db.need("services", "id", r.s("id"), "-40", "服务不存在");
            need(g(s, "status").equals("1"), "-40", "服务已下架");
            need(!g(s, "userid").equals(r.uid()), "-84", "不能购买自己的服务");
            int hours = r.n("nums");
            need(hours >= 1, "-41", "数量错误");
            need(!r.s("name").isEmpty() && r.s("mobile").matches("1\\d{10}") && !r.s("begintime").isEmpty(), "-84", "请填写联系信息");
            JsonObject pay = payOrder(r, (long) num(g(s, "price")) * hours * 100, g(s, "id"));
            r.db.insert("serviceorders", o("orderid", g(pay, "orderid"), "serviceid", g(s, "id"), "userid", r.uid(), "nums", String.valueOf(hours),
                    "name", r.s("name"), "mobile", r.s("mobile"), "content", r.s("content"), "begintime", r.s("begintime"),
                    "status", "0", "createtime", now()));
            return pay;
        });

        // --- interactions
        h.put("F00.106", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(r.db.t("interacts"), "date")) {
                out.add(o("id", g(x, "id"), "type", g(x, "type"), "title", g(x, "title"), "date", g(x, "date"), "status", status(r, x)));
            }
            return r.page(out);
        });
        h.put("F00.107", r -> interact(r, r.db.need("interacts", "id", r.s("id"), "-74", "id缺失")));
        h.put("F00.108", r -> { // answer a quiz (1, 2) or open a red packet (3)
            JsonObject x = r.db.need("interacts", "id", r.s("id"), "-74", "id缺失");
            String st = status(r, x);
            need(!st.equals("2"), "-96", "互动已过期");
            need(!st.equals("3"), "-98", "已经参与过了");
            long bonus = 0;
            if (g(x, "type").equals("3")) {
                List<JsonObject> taken = r.db.where("answers", a -> g(a, "iid").equals(g(x, "id")));
                int shares = Math.max(1, num(g(x, "count")));
                need(taken.size() < shares, "-97", "红包已被抢光");
                bonus = num(g(x, "money")) / shares;
            } else {
                need(!r.s("content").trim().isEmpty(), "-81", "请输入答案");
                bonus = r.s("content").trim().equals(g(x, "answer")) ? num(g(x, "money")) : 0;
            }
            if (bonus > 0 || g(x, "type").equals("3")) {
                r.db.insert("answers", o("iid", g(x, "id"), "userid", r.uid(), "bonus", String.valueOf(bonus), "date", now()));
                add(r.me, "account", bonus);
            }
            return put(interact(r, x), "bonus", String.valueOf(bonus));
        });

        // --- activities
        h.put("F00.114", r -> {
            JsonObject a = activity(r, r.s("id"));
            JsonObject mine = r.db.find2("entries", "id", g(a, "id"), "userid", r.uid());
            return o("title", g(a, "title"), "begintime", g(a, "begintime"), "endtime", g(a, "endtime"), "content", g(a, "content"),
                    "url", r.urls(String.join(",", strings(list(a, "urls")))),
                    "join", mine == null ? "0" : g(mine, "status").equals("2") ? "2" : "1");
        });
        h.put("F00.115", r -> { // sign up with a text and two pictures
            JsonObject a = activity(r, r.s("id"));
            String t = now();
            need(t.compareTo(g(a, "begintime")) >= 0 && t.compareTo(g(a, "endtime")) <= 0, "-38", "活动未在进行中");
            need(r.db.find2("entries", "id", g(a, "id"), "userid", r.uid()) == null, "-58", "已经提交过了");
            need(!r.s("content1").trim().isEmpty(), "-81", "请填写报名内容");
            for (String k : new String[]{r.s("url1"), r.s("url2")}) {
                need(k.isEmpty() || r.db.files.containsKey(k), "-82", "图片错误");
            }
            r.db.insert("entries", o("joinid", r.db.nextId(), "id", g(a, "id"), "userid", r.uid(), "content1", r.s("content1"),
                    "url1", r.s("url1"), "url2", r.s("url2"), "status", "1", "date", t));
            return null;
        });
        h.put("F00.116", r -> { // an activity's entries, winners first; my entry at body level
            JsonObject a = activity(r, r.s("id"));
            List<JsonObject> entries = newest(r.db.where("entries", e -> g(e, "id").equals(g(a, "id"))), "date");
            entries.sort(Comparator.comparing((JsonObject e) -> !g(e, "status").equals("2")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : entries) {
                JsonObject u = r.db.user(g(e, "userid"));
                if (u != null) {
                    out.add(put(put(r.card(u), "content", g(e, "content1")), "status", g(e, "status")));
                }
            }
            JsonObject body = r.page(out);
            JsonObject mine = r.db.find2("entries", "id", g(a, "id"), "userid", r.uid());
            if (mine != null && g(mine, "status").equals("2")) {
                put(put(body, "joinid", g(mine, "joinid")), "url3", r.url(g(mine, "url3")));
            }
            return body;
        });
        h.put("F00.117", r -> { // a winner's feedback
            JsonObject e = r.db.need("entries", "joinid", r.s("joinid"), "-74", "id缺失");
            need(g(e, "userid").equals(r.uid()) && g(e, "status").equals("2"), "-19", "没有权限");
            need(!r.s("content2").trim().isEmpty(), "-81", "请填写内容");
            for (String k : new String[]{"url3", "url4"}) {
                need(r.s(k).isEmpty() || r.db.files.containsKey(r.s(k)), "-82", "图片错误");
            }
            for (String k : new String[]{"content2", "url3", "url4"}) {
                put(e, k, r.s(k));
            }
            return null;
        });
    }

    /** Pays from my coin balance, or fails with -42. */
    static void pay(Req r, long coins, String what) {
        need(coins >= 0 && num(g(r.me, "account")) >= coins, "-42", "余额不足");
        add(r.me, "account", -coins);
        r.db.insert("spends", o("userid", r.uid(), "coins", String.valueOf(coins), "name", what, "createtime", now()));
    }

    /** A payment order for Alipay (paytype 1) or WeChat (2); the sign is what their SDK would get. */
    private static JsonObject payOrder(Req r, long fen, String serviceid) {
        need(r.s("paytype").matches("[12]"), "-50", "支付方式错误");
        String id = "P" + r.db.nextId(), time = now();
        JsonObject p = r.db.insert("payorders", o("orderid", id, "userid", r.uid(), "paytype", r.s("paytype"), "type", r.s("type"),
                "pid", r.s("pid"), "friend", r.s("friend"), "gameid", r.s("gameid"), "serviceid", serviceid,
                "money", String.valueOf(fen), "status", "0", "ordertime", time));
        // For Alipay the sign is a plain query string with no signature, unlike the order string
        // Alipay's app SDK takes, which the merchant signs with its own private key.
        String sign = g(p, "paytype").equals("2") ? wechatPay(id).toString()
                : "out_trade_no=" + id + "&total_fee=" + fen + "&paytype=" + g(p, "paytype") + "&timestamp=" + time;
        return o("orderid", id, "ordertime", time, "paytype", g(p, "paytype"), "sign", sign, "account", g(r.me, "account"));
    }

    /**
     * WeChat's payment request for an order, the JSON that the app's WeixinPay reads: the prepay id names the order,
     * and the sign is the MD5 of the fields in name order and the merchant's key, as WeChat signs them.
     */
    private static JsonObject wechatPay(String orderid) {
        // The prepay id is built here from the order id. WeChat Pay issues a real prepay id only
        // from its unified order call, so this request names an order that WeChat does not know
        // of.
        JsonObject req = o("appid", PlatfromContants.WX_APP_PAY_ID, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "package", "Sign=WXPay", "partnerid", WX_PARTNER, "prepayid", "wx" + orderid,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.append("key=").append(WX_KEY).toString().getBytes(StandardCharsets.UTF_8));
            return put(req, "sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What F00.48 type 1 may sell: a coin package, a privilege, a commission tier or a quiz clue. */
    private static JsonObject product(Req r, String pid) {
        JsonObject p = r.db.find("products", "id", pid);
        p = p != null ? p : r.db.find("privileges", "id", pid);
        JsonObject b = r.db.find("brokerage", "productid", pid);
        p = p != null ? p : b != null ? o("price", g(b, "paymoney")) : null;
        JsonObject x = r.db.find("interacts", "productid", pid);
        return p != null ? p : x != null ? o("price", g(x, "clueprice")) : null;
    }

    private static JsonObject myService(Req r) {
        JsonObject s = r.db.need("services", "id", r.s("id"), "-40", "服务不存在");
        need(g(s, "userid").equals(r.uid()), "-19", "没有权限");
        return s;
    }

    private static String category(Req r, JsonObject s) {
        return g(r.db.find("categories", "id", g(s, "serviceid")), "name");
    }

    private static List<JsonObject> services(Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : newest(r.db.where("services", p), "createtime")) {
            out.add(service(r, s));
        }
        return out;
    }

    /** A service as TTServiceVo. */
    private static JsonObject service(Req r, JsonObject s) {
        JsonObject u = r.db.user(g(s, "userid"));
        JsonArray urls = r.urls(g(s, "keys"));
        JsonObject v = o("id", g(s, "id"), "userid", g(s, "userid"), "nickname", g(u, "nickname"), "sex", g(u, "sex"),
                "level", g(u, "level"), "usertype", g(u, "usertype"), "price", g(s, "price"), "content", g(s, "content"),
                "serviceid", g(s, "serviceid"), "servicename", category(r, s), "name", category(r, s), "status", g(s, "status"),
                "time", g(s, "time"), "url", urls.size() > 0 ? urls.get(0).getAsString() : r.url(g(u, "photo")),
                "nums", String.valueOf(r.db.count("servicecollects", c -> g(c, "serviceid").equals(g(s, "id")))),
                "ordernums", String.valueOf(r.db.count("serviceorders", x -> g(x, "serviceid").equals(g(s, "id")) && g(x, "status").equals("1"))));
        v.add("urls", urls);
        return v;
    }

    private static List<JsonObject> comments(Req r, JsonObject s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest(r.db.where("servicecomments", c -> g(c, "serviceid").equals(g(s, "id"))), "date")) {
            JsonObject u = r.db.user(g(c, "userid"));
            JsonObject x = r.db.find("serviceorders", "orderid", g(c, "orderid")); // the order commented on: its hours and fee
            x = x != null ? x : r.db.find2("serviceorders", "serviceid", g(s, "id"), "userid", g(c, "userid"));
            String hours = x == null ? "" : g(x, "nums");
            out.add(o("nickname", g(u, "nickname"), "photo", r.url(g(u, "photo")), "content", g(c, "content"),
                    "price", String.valueOf(num(g(s, "price")) * num(hours)), "time", hours, "date", g(c, "date"),
                    "address", (g(u, "city1") + " " + g(u, "city2")).trim(), "servicename", category(r, s),
                    "usertype", g(u, "usertype"), "level", g(u, "level"), "sex", g(u, "sex")));
        }
        return out;
    }

    /** "1" open, "2" expired, "3" won (or taken part, for a red packet) by me. */
    private static String status(Req r, JsonObject x) {
        return r.db.find2("answers", "iid", g(x, "id"), "userid", r.uid()) != null ? "3" : now().compareTo(g(x, "endtime")) > 0 ? "2" : "1";
    }

    /** An interaction as InteractVo; the answer goes along, the quiz screen shows it only once answered or expired. */
    private static JsonObject interact(Req r, JsonObject x) {
        String st = status(r, x);
        JsonObject mine = r.db.find2("answers", "iid", g(x, "id"), "userid", r.uid());
        int open = Math.min(num(g(x, "freeclues")), list(x, "clues").size());
        JsonArray clues = new JsonArray();
        for (int i = 0; i < list(x, "clues").size(); i++) { // every clue; the unopened ones without their text
            JsonObject c = list(x, "clues").get(i).getAsJsonObject();
            clues.add(i < open ? c : o("index", g(c, "index"), "content", ""));
        }
        JsonObject v = o("id", g(x, "id"), "type", g(x, "type"), "title", g(x, "title"), "date", g(x, "date"), "endtime", g(x, "endtime"),
                "money", g(x, "money"), "productid", g(x, "productid"), "status", st, "cluenums", String.valueOf(open),
                "answer", g(x, "answer"), "bonus", mine == null ? "0" : g(mine, "bonus"),
                "pic", r.url(g(x, "pic")), "img", r.url(g(x, "img")), "url", r.url(g(x, "url")));
        v.add("detail", clues);
        return v;
    }

    private static JsonObject activity(Req r, String id) {
        need(!id.isEmpty(), "-67", "活动id为空");
        return r.db.need("events", "id", id, "-68", "活动id错误");
    }

    private static JsonObject privilege(Req r, JsonObject p) {
        return put(copy(p, "id", "name", "price", "des", "month", "content", "level"), "url", r.url(g(p, "url")));
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, g(src, k));
        }
        return o;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private static Map<String, Long> sums(List<JsonObject> rows, String who, String amount) {
        Map<String, Long> m = new HashMap<>();
        for (JsonObject x : rows) {
            m.merge(g(x, who), (long) num(g(x, amount)), Long::sum);
        }
        m.values().removeIf(v -> v <= 0);
        return m;
    }

    private static List<String> ranked(Map<String, Long> sums) {
        List<String> l = new ArrayList<>(sums.keySet());
        l.sort(Comparator.comparing((String k) -> -sums.get(k)));
        return l;
    }

    private static java.util.Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (java.text.ParseException e) {
            return new java.util.Date();
        }
    }

    private static String zero(String coins) {
        return coins.isEmpty() ? "0" : coins;
    }

    private static String yuan(String coins) {
        return String.format("%.2f", num(coins) / 100.0);
    }
}
