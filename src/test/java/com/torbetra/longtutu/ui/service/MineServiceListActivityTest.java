/*
 * Checks a dreamer's published services from the me tab: publishing one with a photo, editing it,
 * pausing and reopening it, and deleting it. Native graphics mode is on because the photos are
 * real bitmaps placed in a grid. The addPhoto helper fills the photo grid on both the publish and
 * the edit screen, and each service row is found by its price text. The server is started before
 * each test and stopped after it.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My published services (the dreamer 阿梅, from the me tab): publish one with a photo, edit it, pause, open and delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineServiceListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** On the publish screen: adds a photo taken with the camera to the grid. */
    private static void addPhoto(Activity publish) throws Exception {
        // The grid's last cell is the add cell, so a grid holding only that cell has a count of 1.
        GridView photos = (GridView) publish.findViewById(R.id.gv_photo);
        int before = photos.getCount();
        // Lets the grid lay out its children first; getChildAt would otherwise give null for the
        // add cell.
        Screens.run(100);
        // Clicking index before - 1 hits the add cell, for example index 0 when the grid shows the
        // add cell alone.
        photos.performItemClick(photos.getChildAt(before - 1), before - 1, 0); // the add cell
        Device.takePhoto(publish, false);
        // One photo added raises the count by exactly one, for example from 1 to 2 on a fresh
        // publish screen.
        assertTrue(Screens.until(() -> photos.getCount() == before + 1, 5000));
    }

    @Test
    public void publishesEditsPausesOpensAndDeletes() throws Exception {
        Activity main = Screens.login("13800000002", "123456");
        Screens.tap(main, R.id.tv_tab_self);
        Screens.run(1000);
        Screens.tap(main.findViewById(R.id.user_publish_service));
        Activity mine = Screens.next(1000);
        Screens.run(1000);

        Screens.tap(mine, R.id.btn_right);
        Activity publish = Screens.next(1000);
        Screens.run(1000);
        Screens.tap(publish.getWindow().getDecorView(), "摄影");
        Screens.type(publish, R.id.et_price, "80");
        Screens.type(publish, R.id.et_des, "三亚日落跟拍");
        Screens.tap(publish, R.id.tv_saturday);
        Screens.tap(publish, R.id.tv_sunday);
        addPhoto(publish);
        Screens.tap(publish, R.id.btn_right);
        // The publish screen finishing marks that the service was saved, so the test waits for it
        // before going back to the list.
        assertTrue(Screens.until(publish::isFinishing, 5000));
        Screens.back();
        Screens.run(1000);
        // Prices show as "¥80/小时", and this text is also the key used to find the service's row
        // below.
        assertTrue(Screens.texts(mine).contains("¥80/小时"));

        // The row is looked up by its price text and the edit button is tapped within that row.
        Screens.tap(Screens.row(mine, "¥80/小时").findViewById(R.id.tv_edit));
        Activity edit = Screens.next(1000);
        Screens.run(1000);
        assertEquals("三亚日落跟拍", ((TextView) edit.findViewById(R.id.et_des)).getText().toString());
        Screens.type(edit, R.id.et_price, "90");
        // Adding a photo while editing must keep the first one, which the check on the reopened
        // screen confirms.
        addPhoto(edit); // a second photo, beside the first
        Screens.tap(edit, R.id.btn_right);
        assertTrue(Screens.until(edit::isFinishing, 5000));
        Screens.back();
        Screens.run(1000);
        // After the save the row's key text changes from ¥80 to ¥90, so the later lookups use the
        // new price.
        assertTrue(Screens.texts(mine).contains("¥90/小时"));
        Screens.tap(Screens.row(mine, "¥90/小时").findViewById(R.id.tv_edit));
        Activity again = Screens.next(1000);
        Screens.run(1000);
        assertEquals(3, ((GridView) again.findViewById(R.id.gv_photo)).getCount()); // both photos and the add cell
        Screens.back();

        // A running service offers "暂停", so the button's text names the action that a tap will
        // perform next.
        TextView status = (TextView) Screens.row(mine, "¥90/小时").findViewById(R.id.tv_status);
        assertEquals("暂停", status.getText().toString());
        Screens.tap(status);
        // The row is looked up again on each poll, since the list can rebuild its rows after the
        // status change.
        assertTrue(Screens.until(() -> "开启".contentEquals(((TextView) Screens.row(mine, "¥90/小时").findViewById(R.id.tv_status)).getText()), 2000));
        Screens.tap(Screens.row(mine, "¥90/小时").findViewById(R.id.tv_status));
        assertTrue(Screens.until(() -> "暂停".contentEquals(((TextView) Screens.row(mine, "¥90/小时").findViewById(R.id.tv_status)).getText()), 2000));
        Screens.tap(Screens.row(mine, "¥90/小时").findViewById(R.id.tv_delete));
        // Deleting succeeds once no text on the screen holds the price.
        assertTrue(Screens.until(() -> !Screens.texts(mine).contains("¥90/小时"), 2000));
    }
}
