/*
 * Tests the settings screen reached from the me tab against a local server restarted around each
 * test: password change, per-user push switches, agreement, contact call, update check with
 * download and install, and log-out. openConfig logs in and opens settings, and tapAndFollow opens
 * a row's screen and then lets it run a second so its first request can answer. find, switches and
 * shows read the push switches by their drawables, while updateDialog and download drive the
 * update dialog. LongtutuServer.release sets the version on offer, and it has to be called before
 * the check runs.
 */
package com.torbetra.longtutu.ui.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.softupdate.FileUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userguide.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A8/A10/B3/B4: the settings screen reached from 我的: password, push settings, agreement, contact us, update, log-out. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** Logs in as 13800000001, opens 我的 and taps 设置. */
    private static Activity openConfig() {
        Activity main = Screens.login("13800000001", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        // A one-element array lets the lambda store the row it finds, since a plain local could
        // not be reassigned inside it.
        View[] row = new View[1];
        assertTrue(Screens.until(() -> (row[0] = main.findViewById(R.id.user_config_layout)) != null, 3000));
        Screens.tap(row[0]);
        Activity config = Screens.next(2000);
        assertEquals(ConfigActivity.class, config.getClass());
        return config;
    }

    private static Activity tapAndFollow(Activity a, int id) {
        Screens.tap(a, id);
        Activity next = Screens.next(2000);
        Screens.run(1000);
        return next;
    }

    /**
     * The walk is depth-first with each parent before its children, so the list follows layout
     * order; that order is what lets the switch tests use indexes.
     */
    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The push switches on the screen: the global one first, then one per followed user, newest follow first. */
    private static List<View> switches(Activity notice) {
        List<View> out = new ArrayList<>();
        find(notice.getWindow().getDecorView(), R.id.follow_switch, out);
        return out;
    }

    /**
     * Two drawables from the same resource share an equal constant state, so this tells open from
     * closed without comparing pixels; an ImageView with no drawable throws here.
     */
    private static boolean shows(View image, int drawable) {
        return ((ImageView) image).getDrawable().getConstantState()
                .equals(image.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void changesPasswordAndKeepsTheNewToken() {
        Activity config = openConfig();
        // The token is read before the change, so it can be compared with the one stored
        // afterwards.
        String oldToken = UserInfoPreUtil.getInstance(config).getSpUserToken();
        Activity pwd = tapAndFollow(config, R.id.rl_update_password);
        Screens.type(pwd, R.id.user_new_password, "654321");
        // The confirm field differs in its last digit (654320 against 654321), so submitting must
        // be refused with the mismatch toast.
        Screens.type(pwd, R.id.cofirm_user_new_password, "654320");
        Screens.tap(pwd, R.id.submit_regist_info_btn);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the confirm field is retyped; the new-password field still holds 654321 from
        // before.
        Screens.type(pwd, R.id.cofirm_user_new_password, "654321");
        Screens.tap(pwd, R.id.submit_regist_info_btn);
        Screens.run(1000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        assertNotEquals(oldToken, UserInfoPreUtil.getInstance(config).getSpUserToken());

        // the next request goes with the new token: the push settings list the users that 小龙 follows
        String shown = Screens.texts(tapAndFollow(config, R.id.rl_notice_control));
        assertTrue(shown, shown.contains("阿杰") && shown.contains("阿梅"));
    }

    @Test
    public void pushSettingsPerFollowedUserAreSaved() {
        Activity config = openConfig();
        Activity notice = tapAndFollow(config, R.id.rl_notice_control);
        List<View> sw = switches(notice);
        // Three switches: the global one at index 0, then one for each followed user. Index 1 is
        // the first followed user, and it starts open.
        assertEquals(3, sw.size());
        assertTrue(shows(sw.get(1), R.drawable.switch_open));
        Screens.tap(sw.get(1));
        Screens.tap(notice, R.id.btn_right);
        Screens.run(1000);
        assertTrue(notice.isFinishing());

        // The screen is opened again so the switches come from the server: only the one that was
        // tapped is closed, which shows the save reached the server.
        sw = switches(tapAndFollow(config, R.id.rl_notice_control));
        assertTrue(shows(sw.get(0), R.drawable.switch_open));
        assertTrue(shows(sw.get(1), R.drawable.switch_close));
        assertTrue(shows(sw.get(2), R.drawable.switch_open));
    }

    @Test
    public void showsAgreementAndCallsSupport() {
        Activity config = openConfig();
        Activity agreement = tapAndFollow(config, R.id.rl_user_agreement);
        // The agreement string is trimmed first, so whitespace at its ends does not decide the
        // match.
        assertTrue(Screens.texts(agreement).contains(agreement.getString(R.string.activity_shake_setting_agreement_tx).trim()));

        Activity contact = tapAndFollow(config, R.id.rl_contact_us);
        String phone = ((TextView) contact.findViewById(R.id.tv_contact_phone)).getText().toString();
        Screens.tap(contact, R.id.tv_call_phone);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent must dial exactly the number shown on the contact screen, with the tel:
        // scheme.
        assertEquals("tel:" + phone, call.getDataString());
    }

    /** The update dialog, once the server's answer to the update check has shown it. */
    private static Dialog updateDialog() {
        // The latest dialog may be some other dialog, so the check also asks for the update
        // message view; only the update dialog satisfies both.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_update_dialog_message) != null, 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 立即更新 in the update dialog and waits for the download to end (the button turns to 安装). */
    private static TextView download(Dialog dialog) {
        assertTrue(dialog.isShowing());
        assertEquals("新版：更快更稳", ((TextView) dialog.findViewById(R.id.app_update_dialog_message)).getText().toString());
        TextView button = (TextView) dialog.findViewById(R.id.app_update_confirm);
        Screens.tap(button);
        // getText returns a CharSequence, so contentEquals compares it with 安装 without converting
        // it first.
        assertTrue(Screens.until(() -> "安装".contentEquals(button.getText()), 5000));
        return button;
    }

    @Test
    public void offersNewVersionAtStartAndInSettingsDownloadsAndInstalls() throws Exception {
        // External storage is reported as mounted before any check, so the download in both places
        // has storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[50001];
        Arrays.fill(apk, (byte) 7);
        // The server offers 1.0.11 with this message and these bytes, which are later compared
        // byte for byte with the downloaded file.
        LongtutuServer.release("1.0.11", "新版：更快更稳", apk);

        // the hub checks quietly when it opens
        Screens.login("13800000001", "123456");
        download(updateDialog());
        // and 检查更新 in the settings checks again, and downloads again
        Activity config = openConfig();
        Screens.tap(config, R.id.rl_check_update);
        TextView install = download(updateDialog());

        // The file from the last download, at the path FileUtil.setMkdir gives, must hold exactly
        // the bytes the server released.
        String path = FileUtil.setMkdir(config);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(path)));
        // Earlier launches such as login and settings are cleared, so the next started activity is
        // the one the install tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.tap(install);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The install intent views the downloaded file as an Android package archive, at the same
        // path that was just read.
        assertEquals(path, intent.getData().getPath());
    }

    @Test
    public void anOlderServerVersionIsNotOffered() {
        // With 1.0.9 on offer the check must answer 已是最新版本 and show no download.
        LongtutuServer.release("1.0.9", "旧版", new byte[10]);
        Activity config = openConfig();
        Screens.tap(config, R.id.rl_check_update);
        assertTrue(Screens.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void logsOutToTheLoginScreen() {
        Activity config = openConfig();
        Screens.tap(config, R.id.tv_login_out);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) sure.findViewById(R.id.toast)).getText().toString());
        Screens.tap(sure.findViewById(R.id.right_button));
        assertEquals(UserLoginActivity.class, Screens.next(2000).getClass());
        // Log-out must leave an empty stored token and no current chat user id, as well as the
        // login screen.
        assertEquals("", UserInfoPreUtil.getInstance(config).getSpUserToken());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }
}
