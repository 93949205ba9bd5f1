/*
 * Exercises UploadSingleQiniuUtil against the local server. A logged-in upload must come back byte
 * for byte when fetched by the key the delegate receives. Two overlapping uploads on one uploader
 * must report two different keys. With the stored session cleared, the delegate must be told of a
 * failure. Result records the delegate callbacks, and Screens.until polls it while the app's work
 * runs.
 */
package com.obnovan.base.utils.uploadQiniu;

import android.app.Activity;

import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A picture uploaded as the profile editor uploads an avatar: key and token from F00.24, then the Qiniu form upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadSingleQiniuUtilTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** What the delegate was told. */
    private static class Result implements UploadSingleQiniuDelegate {
        /**
         * Key holds the latest success, while keys records every success in order, so a key
         * reported twice still shows as two entries.
         */
        String key;
        final List<String> keys = new ArrayList<>();
        /**
         * Once set, failed is never cleared, so a failure seen at any point ends the wait.
         */
        boolean failed;

        @Override
        public void uploadPhotoSuccess(String key) {
            this.key = key;
            keys.add(key);
        }

        @Override
        public void uploadFailed() {
            failed = true;
        }

        /**
         * Progress is not checked by these tests, so it is ignored.
         */
        @Override
        public void uploadPhotoProgress(double progress) {
        }
    }

    @Test
    public void uploadedPictureLoadsBackByItsKey() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        File picture = new File(main.getCacheDir(), "head.png");
        byte[] bytes = new byte[2048];
        for (int i = 0; i < bytes.length; i++) {
            // The cast wraps modulo 256, giving a varied pattern that exposes truncated or
            // reordered uploads, which uniform bytes would hide. For example, i = 37 gives 259,
            // stored as 3.
            bytes[i] = (byte) (i * 7);
        }
        Files.write(picture.toPath(), bytes);

        Result result = new Result();
        new UploadSingleQiniuUtil(main, result).upLoadFileRequest(picture.getAbsolutePath(), UploadSingleQiniuUtil.TYPE_IMAGE);
        // The wait ends on either outcome, so a failed upload does not hold the test for the full
        // 8000 ms.
        assertTrue("uploaded", Screens.until(() -> result.key != null || result.failed, 8000));
        // The key itself is the failure message, so a failing run prints null here.
        assertTrue(result.key, result.key != null);
        // The file is fetched by appending the reported key to the app's data base URL, and it
        // must match the bytes written.
        assertArrayEquals(bytes, get(RequestClient.getBaseDataInterfaceUrl() + result.key));
    }

    /** Two pictures started on one uploader before the first is done: each completion names its own key. */
    @Test
    public void twoUploadsAtOnceReportTheirOwnKeys() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        File picture = new File(main.getCacheDir(), "head.png");
        // Only the keys are compared here, so the content can be zeros, and both uploads send the
        // same file.
        Files.write(picture.toPath(), new byte[2048]);

        Result result = new Result();
        UploadSingleQiniuUtil util = new UploadSingleQiniuUtil(main, result);
        util.upLoadFileRequest(picture.getAbsolutePath(), UploadSingleQiniuUtil.TYPE_IMAGE);
        util.upLoadFileRequest(picture.getAbsolutePath(), UploadSingleQiniuUtil.TYPE_IMAGE);
        Thread.sleep(500); // both key replies arrive before the app handles either (Screens.until would let the first upload finish first)
        assertTrue("both uploaded", Screens.until(() -> result.keys.size() == 2 || result.failed, 8000));
        // If both completions named the same key, the set would hold one entry and the count would
        // be 1.
        assertEquals("keys reported: " + result.keys, 2, new HashSet<>(result.keys).size());
    }

    @Test
    public void withoutASessionTheUploadFails() throws Exception {
        // Clearing the stored user info removes the session. The path does not exist either, and
        // the test only requires that the delegate hears of a failure.
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
        Result result = new Result();
        new UploadSingleQiniuUtil(RuntimeEnvironment.getApplication(), result)
                .upLoadFileRequest("/nowhere/head.png", UploadSingleQiniuUtil.TYPE_IMAGE);
        assertTrue("told", Screens.until(() -> result.failed, 5000));
    }

    private static byte[] get(String url) throws Exception {
        // Try-with-resources closes the stream even when a read throws.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Read returns -1 at the end of the stream, which stops the loop because its condition
            // needs a positive count.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
