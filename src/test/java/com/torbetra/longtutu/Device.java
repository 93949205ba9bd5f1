package com.torbetra.longtutu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbetra.longtutu.server.LongtutuServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What lies around the app on a device, for the tests: the system album and camera that hand a picture back,
 * Wi-Fi, the latest dialog, and other users who act through the server replacement at the same time.
 */
public final class Device {

    private Device() {
    }

    /** Sends one request to the server replacement as the seeded user with this phone (password 123456). */
    public static JsonObject call(String mobile, String reqtype, String... bodyKeyValues) {
        JsonObject login = post(null, "F00.07", "mobile", mobile, "passwd", "123456");
        String token = login.getAsJsonObject("body").get("token").getAsString();
        return post(token, reqtype, bodyKeyValues);
    }

    /** Someone signs up with this phone (password 123456) through the server replacement, with the SMS code it sent. */
    public static void signUp(String mobile) {
        post(null, "F00.03", "mobile", mobile, "type", "1");
        post(null, "F00.04", "mobile", mobile, "passwd", "123456", "code", com.torbetra.longtutu.server.LongtutuServer.smsCode(mobile), "sex", "2");
    }

    /**
     * What only a payment brings (coins, a level, a privilege, a paid order, income withdrawn), which no request
     * to the server replacement grants: a test writes it into its store, in the row of the table whose key field
     * holds this value (added when there is none).
     */
    @SuppressWarnings("unchecked")
    public static void bought(String table, String key, String value, String... fieldValues) {
        try {
            Field current = LongtutuServer.class.getDeclaredField("current"), db = LongtutuServer.class.getDeclaredField("db");
            current.setAccessible(true);
            db.setAccessible(true);
            Object store = db.get(current.get(null));
            Field tables = store.getClass().getDeclaredField("tables");
            tables.setAccessible(true);
            synchronized (store) {
                java.util.List<JsonObject> rows = ((java.util.Map<String, java.util.List<JsonObject>>) tables.get(store))
                        .computeIfAbsent(table, t -> new java.util.ArrayList<>());
                JsonObject row = rows.stream().filter(r -> r.has(key) && value.equals(r.get(key).getAsString())).findFirst().orElse(null);
                if (row == null) {
                    rows.add(row = new JsonObject());
                    row.addProperty(key, value);
                }
                for (int i = 0; i < fieldValues.length; i += 2) {
                    row.addProperty(fieldValues[i], fieldValues[i + 1]);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request to the server replacement, with this session token (or none); returns its reply. */
    static JsonObject post(String token, String reqtype, String... kv) {
        JsonObject header = new JsonObject();
        header.addProperty("reqtype", reqtype);
        if (token != null) {
            header.addProperty("token", token);
        }
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        JsonObject req = new JsonObject();
        req.add("header", header);
        req.add("body", body);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("longtutu.server")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(req.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device is on Wi-Fi (Robolectric starts on 2G). */
    public static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    /** The extras (the app's room messages as JSON) that a chat room of the IM stand-in holds, oldest first. */
    @SuppressWarnings("unchecked")
    public static java.util.List<JsonObject> roomMessages(String roomId) throws Exception {
        Field rooms = io.rong.imlib.RongIMClient.class.getDeclaredField("roomMessages");
        rooms.setAccessible(true);
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        io.rong.imlib.RongIMClient im = io.rong.imlib.RongIMClient.getInstance();
        synchronized (im) {
            java.util.List<io.rong.imlib.model.Message> list = ((java.util.Map<String, java.util.List<io.rong.imlib.model.Message>>) rooms.get(im)).get(roomId);
            for (io.rong.imlib.model.Message m : list == null ? new java.util.ArrayList<io.rong.imlib.model.Message>() : list) {
                out.add(JsonParser.parseString(((io.rong.message.TextMessage) m.getContent()).getExtra()).getAsJsonObject());
            }
        }
        return out;
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Taps the view and waits for the dialog that the app then shows. */
    public static Dialog dialogOf(View tapped) {
        return dialogAfter(() -> Screens.tap(tapped));
    }

    /** Does the tap and waits for the dialog that the app then shows. */
    public static Dialog dialogAfter(Runnable tap) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap.run();
        Screens.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertNotNull("no dialog", ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view in the dialog shown last. */
    public static void tapInDialog(int id) {
        View v = dialog().findViewById(id);
        assertNotNull("no view " + id + " in the dialog", v);
        Screens.tap(v);
    }

    /** A picture file on the device (an album photo, say), a solid colour. */
    public static File picture(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".png");
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * With the picture dialog (dialog_pick) showing over host: the user picks "相册" and a photo in the system
     * album, then confirms the clip screen that the app opens.
     */
    public static void pickFromAlbumAndClip(Activity host) throws Exception {
        tapInDialog(R.id.tv_album);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("album", Color.rgb(30, 120, 200)))));
        clip(host);
    }

    /** With the picture dialog showing: the user takes a photo with the camera app; the clip screen follows when the app asks for it. */
    public static void takePhoto(Activity host, boolean clipped) throws Exception {
        org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        tapInDialog(R.id.tv_take);
        ShadowActivity.IntentForResult take = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = picture("camera", Color.rgb(200, 90, 40));
        java.nio.file.Files.copy(shot.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(host).receiveResult(take.intent, Activity.RESULT_OK, new Intent());
        if (clipped) {
            clip(host);
        }
    }

    /**
     * The system's media scanner: for an app that targets SDK 22 Android asks it for a content Uri of the camera's
     * output file; the camera app here writes to the file itself, so the scanner hands back the file's own Uri.
     */
    public static final class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The clip screen that the app opened: wait for the picture, confirm, and go back with its result. */
    private static void clip(Activity host) {
        shadowOf(host).getNextStartedActivityForResult();
        Activity screen = Screens.follow();
        assertEquals(com.obnovan.base.widgets.clip.ClipPictureActivity.class, screen.getClass());
        Screens.until(() -> screen.findViewById(R.id.user_photo_loading_bg).getVisibility() == View.GONE, 5000);
        Screens.tap(screen, R.id.image_btn_sure);
        Screens.back();
        Screens.run(500);
    }
}
