/*
 * Publishes posts from the my-posts screen under Robolectric, with a fake MediaStore and camera,
 * and checks both the screens and what the server stored. Album answers MediaStore image queries
 * from the static photos list. photo() fills that list with JPEG files written to the cache
 * directory, and setUp empties it before each test. The photo test picks two pictures, removes one
 * in the big-picture view and posts the other. The video test registers a back camera and a 480P
 * profile, fakes the surface and a held record button, writes the recorded file itself and posts
 * it; native graphics mode lets centre() read real pixels.
 */
package com.torbetra.longtutu.ui.publish;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.ui.userHome.dynamic.MyDynamicListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 小龙 (10001) posts from my posts: text with photos picked in the album, and a recorded video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishDynamicTest {

    /** The device's photos (MediaStore.Images): path of each JPEG, newest last. */
    static final java.util.List<File> photos = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        // The list is static and outlives a test, so it is emptied before Album is registered
        // under MediaStore's authority, which routes image queries to it.
        photos.clear();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void postWithPhotosFromTheAlbum() throws Exception {
        photo("beach", Color.rgb(20, 120, 220));
        photo("hill", Color.rgb(40, 160, 60));
        MyDynamicListActivity mine = myPosts();
        Screens.tap(mine, R.id.iv_publish);
        Screens.run(500);
        Screens.tap(mine, R.id.tv_pub_image);
        Activity publish = Screens.next(2000);
        assertTrue(publish instanceof PublishDynamicCommentActivity);
        Screens.type(publish, R.id.et_content, "海边和山上");

        // the add cell, 相册: pick both photos in the album
        GridView grid = (GridView) publish.findViewById(R.id.gv_photo);
        // Cell 0 of the publish grid is the add cell; clicking it brings up a dialog that offers
        // the album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.tap(Screens.dialog().findViewById(R.id.tv_album));
        Activity album = Screens.next(2000);
        assertTrue(album instanceof PicSelectedActivity);
        GridView cells = (GridView) album.findViewById(R.id.pic_select_gridview);
        // The album shows one cell per row the provider returns, so two cells for the two photos
        // written above.
        assertTrue(Screens.until(() -> cells.getChildCount() == 2, 5000));
        Screens.tap(cells.getChildAt(0).findViewById(R.id.check_box));
        Screens.tap(cells.getChildAt(1).findViewById(R.id.check_box));
        assertEquals("2", ((TextView) album.findViewById(R.id.tv_num)).getText().toString());
        Screens.tap(album, R.id.tv_ok);
        Screens.back();
        // The two picked photos plus the add cell make three grid entries.
        assertTrue(Screens.until(() -> grid.getAdapter().getCount() == 3, 2000));

        // look at the first in full and take it out again
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity big = Screens.next(2000);
        assertTrue(big instanceof DisplayBigPicActivity);
        // The title shows position over total, here the first of two; after the delete it reads
        // "1/1".
        assertEquals("1/2", ((TextView) big.findViewById(R.id.title)).getText().toString());
        Screens.tap(big, R.id.iv_delete);
        assertEquals("1/1", ((TextView) big.findViewById(R.id.title)).getText().toString());
        Screens.tap(big, R.id.btn_left);
        Screens.back();
        // One photo is left, plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        // post it: the photo is uploaded, the post comes first in my posts with one picture
        Screens.tap(publish, R.id.btn_right);
        // Posting uploads the photo first, so the wait here is 10 s rather than the usual few
        // seconds.
        assertTrue(Screens.until(publish::isFinishing, 10000));
        Screens.back();
        ListView list = Screens.list(mine.findViewById(R.id.container_view));
        assertTrue(Screens.until(() -> Screens.find(list, "海边和山上") != null, 5000));
        assertEquals(View.VISIBLE, Screens.row(list, "海边和山上").findViewById(R.id.gv_photo).getVisibility());
        // The first entry in the server's list is taken to be the newest post.
        JsonObject post = Device.call("13800000001", "F00.16").getAsJsonObject("body").getAsJsonArray("detail").get(0).getAsJsonObject();
        JsonArray urls = post.getAsJsonArray("urls");
        assertEquals(1, urls.size());
        try (InputStream in = new URL(urls.get(0).getAsJsonObject().get("url").getAsString()).openStream()) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored file is a JPEG like the
            // album's photos.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void recordAVideoAndPostIt() throws Exception {
        // Robolectric has no camera until one is added. Camera 0 is registered as back-facing with
        // orientation 90, along with a 480P profile, so a recorder can be set up on it.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(10, android.media.CamcorderProfile.QUALITY_480P, 2, 2,
                        2000000, 30, 720, 480, 3, 96000, 44100, 1));
        MyDynamicListActivity mine = myPosts();
        Screens.tap(mine, R.id.iv_publish);
        Screens.run(500);
        Screens.tap(mine, R.id.tv_pub_video);
        Activity recorder = Screens.next(2000);
        assertTrue(recorder instanceof RecordVideoActivity);

        // the album it offers is the one of videos (the user goes back from it)
        Screens.tap(recorder, R.id.tv_pick_video);
        // The pick button must start a for-result request on the external videos URI.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, org.robolectric.Shadows.shadowOf(recorder).getNextStartedActivityForResult().intent.getData());
        // Takes that pending start off the application's queue without opening anything, as if the
        // user had come back from the picker.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // the preview comes up; hold the button for two seconds while the camera records
        android.view.SurfaceView surface = (android.view.SurfaceView) recorder.findViewById(R.id.recrod_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder does not create a surface by itself, so each registered callback is told
        // that it exists, which lets the preview start.
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        View button = recorder.findViewById(R.id.user_photo_load_progress);
        // The long click starts the recording. The test then writes the 12 bytes of the video
        // itself, to the path the upload later reads.
        button.performLongClick();
        File video = new File(com.torbetra.longtutu.LocalStorageUtil.getInstance(recorder).getUploadVideoPath());
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Screens.run(2000);
        long t = android.os.SystemClock.uptimeMillis();
        // An ACTION_UP at (10, 10), with down time and event time both now, ends the hold after
        // the 2 s run; the release opens the publish screen.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Activity publish = Screens.next(2000);
        assertTrue(publish instanceof PublishDynamicCommentActivity);
        Screens.type(publish, R.id.et_content, "录了一段");
        Screens.tap(publish, R.id.btn_right);
        assertTrue(Screens.until(publish::isFinishing, 10000));

        // it is a video post of mine, its file stored on the server
        JsonObject post = Device.call("13800000001", "F00.16").getAsJsonObject("body").getAsJsonArray("detail").get(0).getAsJsonObject();
        assertEquals("录了一段", post.get("title").getAsString());
        assertEquals("3", post.get("type").getAsString());
        String url = post.getAsJsonArray("urls").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url.endsWith(".mp4"));
        int size = 0;
        try (InputStream in = new URL(url).openStream()) {
            while (in.read() >= 0) {
                size++;
            }
        }
        // The downloaded file must be exactly the 12 bytes written before the release.
        assertEquals(12, size);

        // back in my posts, refreshed: its row shows the cover that the server gave it, a plain grey picture
        Screens.back();
        Screens.back();
        ListView list = Screens.list(mine.findViewById(R.id.container_view));
        // Pulls down to refresh, so the list fetches the new post.
        Screens.pullDown(list);
        assertTrue(Screens.until(() -> Screens.find(list, "录了一段") != null, 5000));
        View cover = Screens.row(list, "录了一段").findViewById(R.id.siv_video);
        // Polled for up to 5 s until the cover has drawn. The server's cover is a plain picture,
        // so its middle pixel must equal this opaque colour.
        assertTrue(Screens.until(() -> centre(cover) == 0xFF787878, 5000));
    }

    /** The colour in the middle of the view as it draws itself. */
    private static int centre(View v) {
        // Needs a laid-out view, since a width or height of zero makes createBitmap throw. It
        // reads the pixel at half width and half height, e.g. (100, 75) for a 200×150 view.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Logs in and opens my posts from the me tab. */
    static MyDynamicListActivity myPosts() {
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        Device.wifi();
        Screens.tap(main, R.id.tv_tab_self);
        View me = Screens.fragment(main, FragmentSelf.class).getView();
        // Each 1 s run gives the me tab, and later the posts list, time to load before it is
        // tapped or returned.
        Screens.run(1000);
        Screens.tap(me.findViewById(R.id.ll_dynamic));
        MyDynamicListActivity mine = (MyDynamicListActivity) Screens.next(2000);
        Screens.run(1000);
        return mine;
    }

    /** A JPEG photo on the device, in the album. */
    static void photo(String name, int color) throws Exception {
        // Writes a 200×150 solid-colour JPEG at quality 90 into the external cache directory,
        // creating it if needed, and appends the file so that the next Album query lists it last.
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".jpg");
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photos.add(f);
    }

    /** The media store's images, as a device's MediaStore answers a query of Images.Media. */
    public static final class Album extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and sort order, and returns the same five
            // columns for every photo in the list.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE});
            for (int i = 0; i < photos.size(); i++) {
                // Ids start at 1, and each photo is dated 60 s after the one before it: the second
                // gets 1500000060, so the last one added is the newest.
                c.addRow(new Object[]{i + 1, "Camera", photos.get(i).getPath(), 1500000000L + i * 60, "image/jpeg"});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Creation always succeeds; insert, delete and update change nothing and return null
            // or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
