/*
 * Checks a profile photo taken from the album, clipped and uploaded, and the editor's album
 * growing by a camera photo and a picked video, against a local server restarted around each test.
 * The first test requires the stored photo address, the server's F00.87 profile and the bytes at
 * that address to agree. The second watches the album's RecyclerView grow from one child to three,
 * and then reads the server's F00.90 list for the two new items.
 */
package com.torbetra.longtutu.ui.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelfTest;
import com.torbetra.longtutu.ui.publish.RecordVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My photo from the album, clipped and uploaded (F00.24, Qiniu, F00.88), and my album with a photo and a video (F00.90). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfPhotoWrapTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void myPhotoFromTheAlbumIsClippedUploadedAndShown() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        View me = FragmentSelfTest.selfTab(main);
        // The ID view shows once the profile is in, and only then is the photo tapped.
        assertTrue(Screens.until(() -> me.findViewById(R.id.reds_head_id).isShown(), 3000));
        Device.dialogOf(me.findViewById(R.id.reds_user_photo));
        Device.pickFromAlbumAndClip(main);
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(main);
        // The stored photo turning into a .jpg address is the sign that the upload is done.
        assertTrue(Screens.until(() -> prefs.getSpUserPhoto().endsWith(".jpg"), 5000));

        String photo = Device.call("13800000001", "F00.87").getAsJsonObject("body").get("photo").getAsString();
        assertEquals(photo, prefs.getSpUserPhoto());
        // The address is opened for real; its first two bytes, 0xFF then 0xD8, are the JPEG
        // start-of-image marker, so a JPEG was stored.
        try (InputStream in = new URL(photo).openStream()) {
            byte[] jpeg = new byte[2];
            assertEquals(2, in.read(jpeg));
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void myAlbumTakesAPhotoFromTheCameraAndAVideo() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        Activity edit = EditUserInfoActivityTest.openEditor(main);
        RecyclerView album = (RecyclerView) edit.findViewById(R.id.photo_view);
        // Before anything is added the album holds one child, and the tests open its menu through
        // it each time.
        assertTrue(Screens.until(() -> album.getChildCount() == 1, 3000));
        SimpleImageView add = (SimpleImageView) album.getChildAt(0).findViewById(R.id.user_photo);
        // The tile's image has to be loaded before it is tapped.
        assertTrue(Screens.until(() -> add.getHierarchy().hasImage(), 3000));

        Device.dialogOf(album.getChildAt(0));
        Device.takePhoto(edit, false);
        // The camera photo adds a second child.
        assertTrue(Screens.until(() -> album.getChildCount() == 2, 5000));

        Screens.tap(Device.dialogOf(album.getChildAt(0)).findViewById(R.id.tv_video));
        Activity recorder = Screens.next(2000);
        assertEquals(RecordVideoActivity.class, recorder.getClass());
        Screens.tap(recorder, R.id.tv_pick_video);
        ShadowActivity.IntentForResult pick = shadowOf(recorder).getNextStartedActivityForResult();
        // A short file is written to the external cache and handed back as the picked video's Uri
        // with RESULT_OK.
        File clip = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(recorder).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Screens.back();
        // After leaving the recorder the album shows a third child for the video.
        assertTrue(Screens.until(() -> album.getChildCount() == 3, 5000));

        JsonArray mine = Device.call("13800000001", "F00.90").getAsJsonObject("body").getAsJsonArray("detail");
        assertEquals(2, mine.size());
        String types = mine.get(0).getAsJsonObject().get("type").getAsString() + mine.get(1).getAsJsonObject().get("type").getAsString();
        // The order of the two items is not fixed, so both concatenations of their types, 12 and
        // 21, are accepted.
        assertTrue(types, types.equals("12") || types.equals("21"));
    }
}
