/*
 * Edits the profile from the me tab through its sub-screens (sex popup, area and birthday wheels,
 * signature, hobbies, tags, nickname) against a local server restarted around each test. Each
 * result is checked on screen and then in the profile body Device.call returns for F00.87.
 * openEditor is shared with other tests. It waits first for the me tab to show an ID and then for
 * the editor to show the expected user id, so no edit starts before the profile is in. The
 * nickname test opens its screen directly with an intent and reads the result it hands back.
 */
package com.torbetra.longtutu.ui.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelfTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Editing my profile from the me tab (F00.87, F00.65, F00.78): what I save is what the server and the me tab show. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void whatISaveIsWhatTheServerAndTheMeTabShowNext() {
        Activity main = Screens.login("13800000001", "123456");
        Activity edit = openEditor(main);

        Screens.type(edit, R.id.user_nick_name, "龙小虾");
        Screens.tap(edit, R.id.user_sex);
        // The sex choice sits in a popup window, found as the application's latest one and not as
        // a dialog.
        Screens.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_set_sex_female));
        assertEquals("女", text(edit, R.id.user_sex));

        Dialog area = Device.dialogOf(edit.findViewById(R.id.tv_area));
        // Dragging the province wheel 150 px moves it off its first entry, and the test only
        // requires the new area to have no 深圳 in it.
        Screens.drag(area.findViewById(R.id.provice), 150);
        Screens.tap(area.findViewById(R.id.tv_ok));
        String picked = text(edit, R.id.tv_area);
        assertTrue(picked, !picked.contains("深圳"));

        Dialog birthday = Device.dialogOf(edit.findViewById(R.id.tv_birthday));
        Screens.drag(birthday.findViewById(R.id.month), 150);
        Screens.tap(birthday.findViewById(R.id.tv_ok));
        String born = text(edit, R.id.tv_birthday);
        // Only the month wheel moved, so the year and day stay as they were. For example,
        // 1990-03-01 passes and 1990-01-01 fails.
        assertTrue(born, born.matches("1990-(0[2-9]|1[0-2])-01"));

        Screens.tap(edit, R.id.user_reason);
        Activity signature = Screens.next(2000);
        Screens.type(signature, R.id.user_signature, "海边见");
        Screens.tap(signature, R.id.btn_right);
        // The signature is saved with btn_right; back then leaves its screen and returns to the
        // editor with the text shown.
        Screens.back();
        assertEquals("海边见", text(edit, R.id.user_reason));

        Screens.tap(edit, R.id.tv_hobby);
        Activity hobbies = Screens.next(3000);
        Screens.run(200);
        Screens.tap(hobbies.findViewById(R.id.tvg_list), "美食");
        Screens.tap(hobbies, R.id.btn_right);
        Screens.back();
        // 美食 is added after the two hobbies already held, and the three are joined by commas.
        assertEquals("旅行,摄影,美食", text(edit, R.id.tv_hobby));

        Screens.type(edit, R.id.et_job, "潜水教练");
        Screens.tap(edit, R.id.btn_right);
        assertTrue(Screens.until(edit::isFinishing, 3000));
        Screens.back();
        View me = FragmentSelfTest.selfTab(main);
        assertTrue(Screens.until(() -> "龙小虾".equals(text(me, R.id.user_nickname)), 3000));

        JsonObject saved = Device.call("13800000001", "F00.87").getAsJsonObject("body");
        assertEquals("龙小虾", saved.get("nickname").getAsString());
        // The server stores the 女 chosen earlier as "1".
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals("海边见", saved.get("remark").getAsString());
        assertEquals("潜水教练", saved.get("job").getAsString());
        assertEquals(born, saved.get("birthday").getAsString());
        assertEquals(3, saved.getAsJsonArray("interests").size());
        // The server keeps the area as two fields, and their plain concatenation must equal the
        // label shown right after picking.
        assertEquals(picked, saved.get("city1").getAsString() + saved.get("city2").getAsString());

        Activity again = openEditor(main);
        // After a fresh load the editor joins the same two fields with a hyphen, so the label
        // differs in format from the one shown after picking.
        assertEquals(saved.get("city1").getAsString() + "-" + saved.get("city2").getAsString(), text(again, R.id.tv_area));
        assertEquals("海边见", text(again, R.id.user_reason));
    }

    @Test
    public void aDreamerAlsoPicksHerTags() {
        Activity main = Screens.login("13800000002", "123456");
        Activity edit = openEditor(main, "10002");
        assertEquals("温柔,开朗", text(edit, R.id.tv_lable));
        Screens.tap(edit, R.id.tv_lable);
        Activity tags = Screens.next(3000);
        Screens.run(200);
        Screens.tap(tags.findViewById(R.id.tvg_list), "博学");
        Screens.tap(tags, R.id.btn_right);
        Screens.back();
        assertEquals("温柔,开朗,博学", text(edit, R.id.tv_lable));
        Screens.tap(edit, R.id.btn_right);
        assertTrue(Screens.until(edit::isFinishing, 3000));
        assertEquals(3, Device.call("13800000002", "F00.87").getAsJsonObject("body").getAsJsonArray("labels").size());
    }

    @Test
    public void okOnUntouchedAreaWheelsAndBackFromAnEditedSignatureKeepWhatIsShown() {
        Activity edit = openEditor(Screens.login("13800000001", "123456"));
        Dialog area = Device.dialogOf(edit.findViewById(R.id.tv_area));
        Screens.tap(area.findViewById(R.id.tv_ok));
        // OK on wheels nobody moved takes their first entries, which read 北京北京市.
        assertEquals("北京北京市", text(edit, R.id.tv_area));

        Screens.tap(edit, R.id.user_reason);
        Activity signature = Screens.next(2000);
        Screens.type(signature, R.id.user_signature, "海边见");
        // Back on an edited signature must stay on the same screen to ask about saving; 确定 saves
        // it, and the next back leaves it.
        assertSame("back on an edited signature stays to ask about saving", signature, Screens.back());
        Screens.tap(Screens.dialog(), "确定");
        Screens.back();
        assertEquals("海边见", text(edit, R.id.user_reason));
    }

    /** The nickname screen weighs the text against the stored nickname: the same name closes it, a new one is offered for saving and handed back. */
    @Test
    public void theNicknameScreenWeighsTheTextAgainstTheStoredNickname() {
        Screens.login("13800000001", "123456");
        Intent nickname = new Intent().putExtra("type", EditNickNameActivity.NICK_NAME);
        Activity same = Screens.open(EditNickNameActivity.class, nickname);
        // The same name as the stored nickname 小龙 closes the screen without asking anything.
        Screens.type(same, R.id.nick_name_et, "小龙");
        Screens.tap(same, R.id.btn_right);
        assertTrue("an unchanged nickname asks nothing", same.isFinishing());

        Activity renamed = Screens.open(EditNickNameActivity.class, nickname);
        Screens.type(renamed, R.id.nick_name_et, "龙小虾");
        // The tap is wrapped because it raises the save dialog, which 确定 then confirms.
        Device.dialogAfter(() -> Screens.tap(renamed, R.id.btn_right));
        Screens.tap(Screens.dialog(), "确定");
        // The new name is handed back in the result intent under "remark".
        assertEquals("龙小虾", org.robolectric.Shadows.shadowOf(renamed).getResultIntent().getStringExtra("remark"));
    }

    /** The me tab's edit button; the editor once my profile is in. */
    public static Activity openEditor(Activity main) {
        return openEditor(main, "10001");
    }

    static Activity openEditor(Activity main, String userid) {
        Screens.tap(main, R.id.tv_tab_self);
        View me = FragmentSelfTest.selfTab(main);
        // An ID: prefix on the me tab means the profile has arrived, and only then is the edit
        // button tapped.
        assertTrue(Screens.until(() -> text(me, R.id.reds_head_id).startsWith("ID:"), 8000));
        Screens.tap(me.findViewById(R.id.iv_edit));
        Activity edit = Screens.next(2000);
        assertEquals(EditUserInfoActivity.class, edit.getClass());
        // The editor must show the given user id; the overload without one expects 10001, and the
        // tags test passes 10002.
        assertTrue(Screens.until(() -> text(edit, R.id.tv_id).equals(userid), 8000));
        return edit;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
