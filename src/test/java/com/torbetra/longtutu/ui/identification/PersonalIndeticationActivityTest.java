/*
 * Submits identity verification from the profile editor and checks its status, against a local
 * LongtutuServer. The form takes a name, an ID number and two photos, each picked from the album
 * and clipped after its view's dialog opens. After submitting, the test checks the status screen
 * and the user record fetched through F00.87. Reopening from the profile must go straight to the
 * status screen, so a submitted check isn't offered again as a form.
 */
package com.torbetra.longtutu.ui.identification;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.config.EditUserInfoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Identity verification from my profile: name, ID number and two clipped photos (F00.24, F00.94), then its status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalIndeticationActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void submitMyIdentityAndSeeItInReview() throws Exception {
        Activity main = Screens.login("13800000001", "123456");
        // The profile editor is reached through EditUserInfoActivityTest's helper, the same way
        // that test reaches it.
        Activity edit = EditUserInfoActivityTest.openEditor(main);
        Screens.tap(edit, R.id.tv_card_state);
        Activity form = Screens.next(2000);
        assertEquals(PersonalIndeticationActivity.class, form.getClass());

        Screens.type(form, R.id.name_input_edit_text, "王小龙");
        Screens.type(form, R.id.id_card_input_edit_text, "11010519491231002X");
        // Each photo view opens its own dialog first; the album pick and clip then fill that
        // photo. The second pair does the same for the second view.
        Device.dialogOf(form.findViewById(R.id.user_id_card_photo1));
        Device.pickFromAlbumAndClip(form);
        Device.dialogOf(form.findViewById(R.id.user_id_card_photo2));
        Device.pickFromAlbumAndClip(form);
        Screens.tap(form, R.id.post_indentication);
        // Submitting uploads both photos, so up to 5000 is allowed for the status screen to open.
        Activity status = Screens.next(5000);
        assertEquals(IndenticationStatusActivity.class, status.getClass());
        assertTrue(Screens.texts(status).contains("资料已提交，正在审核"));

        JsonObject me = Device.call("13800000001", "F00.87").getAsJsonObject("body");
        // On the server the user is now marked with audit "1" and the reason "认证审核中".
        assertEquals("1", me.get("audit").getAsString());
        assertEquals("认证审核中", me.get("reason").getAsString());

        Screens.back();
        Screens.tap(edit, R.id.tv_card_state);
        Activity again = Screens.next(2000);
        // The second tap on the same entry opens the status screen and not the form.
        assertEquals(IndenticationStatusActivity.class, again.getClass());
        assertTrue(Screens.texts(again).contains("资料已提交，正在审核"));
    }
}
