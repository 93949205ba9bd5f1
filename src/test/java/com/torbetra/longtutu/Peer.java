package com.torbetra.longtutu;

import com.google.gson.JsonObject;
import com.torbetra.longtutu.server.LongtutuServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Another user on another device: logs in to the server replacement with a seeded account and sends
 * requests as the app does ({header, body, pager} to the one URL), so a test can make the server hold
 * what other people did (posts, follows) before the app under test asks for it, and send IM messages.
 */
public final class Peer {

    private final String token;

    private Peer(String token) {
        this.token = token;
    }

    /** This user, on their own device, sends 小龙 (10001) a message through the IM replacement. */
    public static void message(String from, Conversation.ConversationType type, MessageContent content) {
        RongIMClient.connect("im-" + from, null);
        Screens.run(100);
        RongIMClient.getInstance().sendMessage(type, "10001", content, null, null, null);
        Screens.run(100);
        RongIMClient.getInstance().disconnect();
    }

    /** Logs in with F00.07 (password 123456). */
    public static Peer login(String mobile) {
        JsonObject r = call(null, "F00.07", "mobile", mobile, "passwd", "123456");
        return new Peer(r.getAsJsonObject("body").get("token").getAsString());
    }

    /** Sends a request as this user; fails the test unless the server answers result "1". */
    public JsonObject send(String reqtype, String... kv) {
        return call(token, reqtype, kv);
    }

    /** Uploads a file as the app does (F00.24 for a key and token, then the form upload); returns the key. */
    public String upload(String type, byte[] data) {
        JsonObject item = send("F00.24", "type", type, "nums", "1").getAsJsonObject("body").getAsJsonArray("detail").get(0).getAsJsonObject();
        String key = item.get("key").getAsString();
        String b = "----peer";
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        try {
            for (String[] f : new String[][]{{"token", item.get("token").getAsString()}, {"key", key}}) {
                form.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            form.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            form.write(data);
            form.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(LongtutuServer.SETTING)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toByteArray());
            }
            if (c.getResponseCode() != 200) {
                throw new AssertionError("upload answered " + c.getResponseCode());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return key;
    }

    private static JsonObject call(String token, String reqtype, String... kv) {
        JsonObject reply = Device.post(token, reqtype, kv);
        if (!"1".equals(reply.getAsJsonObject("header").get("result").getAsString())) {
            throw new AssertionError(reqtype + " answered " + reply);
        }
        return reply;
    }
}
