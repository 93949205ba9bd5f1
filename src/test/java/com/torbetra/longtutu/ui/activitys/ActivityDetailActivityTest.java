/*
 * Walks an event from the hot tab's banner through sign-up, progress, winners and trip feedback
 * against a local server that is restarted around each test. Both tests start in eventFromBanner,
 * which logs in, turns the banner pager to one page, taps the child in view and waits for the
 * event detail. Photo slots are filled without a real album: pickPhoto takes the album request,
 * writes a small PNG to a temp file and answers the request with it. Results between screens are
 * delivered by hand with receiveResult, and both the event screen and the winners list are checked
 * after the change.
 */
package com.torbetra.longtutu.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.utils.pic_select.ImageItem;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C 25–28: an event from the hot tab's banner; sign up with photos; the progress; the winners and the trip feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** 小龙 signs up with a statement and two photos, sees the progress, and the event then offers its result. */
    @Test
    public void signUpWithPhotos() throws Exception {
        Activity detail = eventFromBanner("13800000001");
        String shown = Screens.texts(detail);
        // The date range and the slogan come from the server's event, so this shows the detail has
        // loaded before the button is read.
        assertTrue(shown, shown.contains("2016年08月01日-2099年12月31日") && shown.contains("分享你的旅行故事，赢取筑梦基金"));
        TextView sign = (TextView) detail.findViewById(R.id.tv_sign);
        // The same TextView is kept and read again later, because the event reloads in place after
        // sign-up and the button text changes from 完成报名 to 查看结果.
        assertEquals("完成报名", sign.getText().toString());

        Screens.tap(sign);
        Activity form = Screens.next(1000);
        assertTrue(String.valueOf(form), form instanceof ActivitySignActivity);
        Screens.type(form, R.id.et_des, "我想去三亚看海，写下我的旅行故事");
        pickPhoto(form, R.id.iv_photo1);
        pickPhoto(form, R.id.iv_photo2);
        Screens.tap(form, R.id.tv_submit);
        Activity progress = Screens.next(8000);
        assertTrue(String.valueOf(progress), progress instanceof ActivitySignProgressActivity);
        assertTrue(Screens.texts(progress).contains("报名提交成功，请等待结果公布"));

        // the sign-up screen closed with its result: the event reloads and now shows the progress
        assertTrue(form.isFinishing());
        // The form's result is fed back to the event screen by hand, using the form's own intent
        // as the request and its result code, and this is what makes the event reload.
        shadowOf(detail).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        Screens.run(1000);
        // After the reload the signed-up user gets 查看结果, and tapping it leads to the progress
        // screen again, not the form.
        assertEquals("查看结果", sign.getText().toString());
        Screens.tap(sign);
        progress = Screens.next(1000);
        assertTrue(String.valueOf(progress), progress instanceof ActivitySignProgressActivity);
        assertTrue(Screens.texts(progress).contains("报名提交成功，请等待结果公布"));
    }

    /** 阿梅 won: the winners list, then her trip feedback with two photos; the list no longer asks for it. */
    @Test
    public void winnerUploadsTripFeedback() throws Exception {
        Activity detail = eventFromBanner("13800000002");
        Screens.tap(detail, R.id.tv_sign); // 查看结果
        Activity winners = Screens.next(1000);
        assertTrue(String.valueOf(winners), winners instanceof ActivityWinningActivity);
        Screens.run(1000);
        String shown = Screens.texts(winners);
        assertTrue(shown, shown.contains("夏日筑梦季活动中奖名单") && shown.contains("阿梅"));
        View upload = winners.findViewById(R.id.tv_upload_fb);
        assertEquals(View.VISIBLE, upload.getVisibility());

        Screens.tap(upload);
        Activity feedback = Screens.next(1000);
        assertTrue(String.valueOf(feedback), feedback instanceof ActivityFBActivity);
        Screens.type(feedback, R.id.et_des, "三亚的海真美，谢谢筑梦基金");
        pickPhoto(feedback, R.id.iv_photo1);
        pickPhoto(feedback, R.id.iv_photo2);
        Screens.tap(feedback, R.id.tv_submit);
        // The feedback screen has to close on its own after the upload, and only then is the 发布成功
        // toast checked.
        assertTrue(Screens.until(feedback::isFinishing, 8000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The winners list is opened again with its original intent so it loads afresh; the upload
        // button is then INVISIBLE rather than GONE.
        winners = Screens.open(ActivityWinningActivity.class, winners.getIntent());
        Screens.run(1000);
        assertEquals(View.INVISIBLE, winners.findViewById(R.id.tv_upload_fb).getVisibility());
    }

    /** Logs in and taps the event's banner (type 7) in the hot tab's head. */
    private static Activity eventFromBanner(String mobile) {
        Activity main = Screens.login(mobile, "123456");
        Screens.run(1000);
        ViewPager banners = (ViewPager) main.findViewById(R.id.vp_video);
        // Page 3 is set without animation, so the scroll offset is final once the short run has
        // passed.
        banners.setCurrentItem(3, false);
        Screens.run(200);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Only the child whose left edge equals the pager's scroll offset is the page in view,
            // so only that banner is tapped.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                Screens.tap(banners.getChildAt(i));
            }
        }
        Activity detail = Screens.next(1000);
        assertTrue(String.valueOf(detail), detail instanceof ActivityDetailActivity);
        Screens.run(1000);
        return detail;
    }

    /** Taps a photo slot, 从相册选择, and picks one picture in the album screen. */
    private static void pickPhoto(Activity form, int slot) throws Exception {
        Screens.tap(form, slot);
        Dialog pick = ShadowDialog.getLatestDialog();
        Screens.tap(pick.findViewById(R.id.tv_album));
        // The album launch is read from the form's for-result queue, so its intent can serve as
        // the request code key when the result is handed back.
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        // The same launch is also queued on the application; draining it keeps it from turning up
        // in a later getNextStartedActivity check.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the album screen, answered here
        File f = File.createTempFile("photo", ".png");
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with a single colour, so the PNG written below is a real, decodable
        // image.
        b.eraseColor(0xff2e8b57);
        // try-with-resources closes the stream before the file's path is handed to the form.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> list = new ArrayList<>();
        list.add(new ImageItem(f.getAbsolutePath(), "", "1"));
        // The answer carries the picked images as an ArrayList under the extra "list", with
        // RESULT_OK, the way the album screen's result is expected.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("list", list));
        Screens.run(200);
    }
}
