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

import static org.junit.Assert.assertArrayEquals;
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
        String key;
        boolean failed;

        @Override
        public void uploadPhotoSuccess(String key) {
            this.key = key;
        }

        @Override
        public void uploadFailed() {
            failed = true;
        }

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
            bytes[i] = (byte) (i * 7);
        }
        Files.write(picture.toPath(), bytes);

        Result result = new Result();
        new UploadSingleQiniuUtil(main, result).upLoadFileRequest(picture.getAbsolutePath(), UploadSingleQiniuUtil.TYPE_IMAGE);
        assertTrue("uploaded", Screens.until(() -> result.key != null || result.failed, 8000));
        assertTrue(result.key, result.key != null);
        assertArrayEquals(bytes, get(RequestClient.getBaseDataInterfaceUrl() + result.key));
    }

    @Test
    public void withoutASessionTheUploadFails() throws Exception {
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
        Result result = new Result();
        new UploadSingleQiniuUtil(RuntimeEnvironment.getApplication(), result)
                .upLoadFileRequest("/nowhere/head.png", UploadSingleQiniuUtil.TYPE_IMAGE);
        assertTrue("told", Screens.until(() -> result.failed, 5000));
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
