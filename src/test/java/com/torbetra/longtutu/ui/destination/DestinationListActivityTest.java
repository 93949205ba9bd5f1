/*
 * Manages one user's dream destinations and their scenic spots through the list, add, edit and
 * scenic screens, backed by a local LongtutuServer. The first test adds a dream with a picked
 * destination and a cover photo, renames another, deletes the new one, and then reopens the list.
 * The second test opens a dream's scenic list directly, adds a spot, renames it, and deletes an
 * existing spot. After each editor finishes, the test goes back and runs time before reading the
 * list's texts, so the list can reload first.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My dream destinations (the dreamer 阿杰): add one with a cover, edit and delete them; add, edit and delete scenic spots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DestinationListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void addsEditsAndDeletesMyDreams() throws Exception {
        Activity main = Screens.login("13800000003", "123456");
        // Opens the destination list of user "10003", who is also the user logged in here.
        PublicUtils.goDestinationList(main, "10003");
        Activity list = Screens.next(1000);
        Screens.run(1000);
        assertTrue(Screens.texts(list).startsWith("我的目的地"));

        Screens.tap(list, R.id.btn_right);
        Activity add = Screens.next(1000);
        Screens.tap(add, R.id.tv_addr);
        Screens.run(500);
        // Confirming the picker without scrolling takes its first entry, which is 三亚.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)); // the first destination, 三亚
        Screens.type(add, R.id.et_des, "三亚潜水，一起看海");
        Screens.tap(add, R.id.rl_add_photo);
        Device.takePhoto(add, true);
        Screens.tap(add, R.id.btn_right);
        assertTrue(Screens.until(add::isFinishing, 5000));
        // Saving a new dream opens the scenic list straight away, titled after the chosen
        // destination.
        Activity scenic = Screens.next(1000);
        assertTrue(Screens.texts(scenic).startsWith("三亚的梦想之旅"));
        // The add screen's result is handed back to the list by hand, so the list can refresh when
        // the test returns to it.
        Screens.result(add, list);
        Screens.back();
        Screens.run(1000);
        assertTrue(Screens.texts(list).contains("三亚潜水，一起看海"));

        // Editing starts from the edit button inside the row whose text matches, not from the row
        // itself.
        Screens.tap(Screens.row(list, "丽江古城慢生活").findViewById(R.id.tv_edit));
        Activity edit = Screens.next(1000);
        Screens.type(edit, R.id.et_des, "丽江雪山徒步");
        Screens.tap(edit, R.id.btn_right);
        assertTrue(Screens.until(edit::isFinishing, 5000));
        // Saving an edit also opens a following screen, which is only waited for here and then
        // left with back.
        Screens.next(1000);
        Screens.result(edit, list);
        Screens.back();
        assertTrue(Screens.texts(list).contains("丽江雪山徒步"));

        Screens.tap(Screens.row(list, "三亚潜水").findViewById(R.id.tv_delete));
        Screens.run(1000);
        String shown = Screens.texts(list);
        // Deleting a row must remove only that dream; the renamed one has to stay.
        assertTrue(shown, !shown.contains("三亚潜水") && shown.contains("丽江雪山徒步"));

        Screens.back();
        // The second visit to the list must still show the renamed dream once its first page comes
        // back.
        PublicUtils.goDestinationList(main, "10003"); // a second time: the cached first page comes at once
        Activity again = Screens.next(1000);
        Screens.run(1000);
        assertTrue(Screens.texts(again).contains("丽江雪山徒步"));
    }

    @Test
    public void addsEditsAndDeletesScenicSpots() throws Exception {
        Screens.login("13800000003", "123456");
        Activity scenic = Screens.open(DestinationScenicListActivity.class,
                new Intent().putExtra("dreamid", "2").putExtra("title", "丽江")); // as the dream's editor opens it
        Screens.run(1000);
        assertTrue(Screens.texts(scenic).contains("玉龙雪山"));

        Screens.tap(scenic, R.id.ll_add_scenic);
        Activity add = Screens.next(1000);
        Screens.type(add, R.id.et_name, "束河古镇");
        Screens.type(add, R.id.et_des, "比大研古城安静");
        Screens.tap(add, R.id.rl_add_photo);
        Device.takePhoto(add, true);
        Screens.tap(add, R.id.tv_save);
        assertTrue(Screens.until(add::isFinishing, 5000));
        Screens.back();
        Screens.run(1000);
        assertTrue(Screens.texts(scenic).contains("束河古镇"));

        // Tapping a spot's row opens its editor; the same screen also serves for deleting.
        Screens.tap(Screens.row(scenic, "束河古镇"));
        Activity edit = Screens.next(1000);
        Screens.type(edit, R.id.et_name, "束河");
        Screens.tap(edit, R.id.tv_save);
        assertTrue(Screens.until(edit::isFinishing, 5000));
        Screens.back();
        String shown = Screens.texts(scenic);
        // The list must show "束河" but no longer "束河古镇", which proves the spot was renamed and not
        // added a second time.
        assertTrue(shown, shown.contains("束河") && !shown.contains("束河古镇"));

        Screens.tap(Screens.row(scenic, "玉龙雪山"));
        Activity delete = Screens.next(1000);
        // In the spot's editor, the right button deletes the spot.
        Screens.tap(delete, R.id.btn_right);
        assertTrue(Screens.until(delete::isFinishing, 5000));
        Screens.back();
        Screens.run(1000);
        assertFalse(Screens.texts(scenic).contains("玉龙雪山"));
    }
}
