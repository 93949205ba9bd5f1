package com.obnovan.umShareUtils;

import android.app.Activity;
import android.content.Intent;

import com.torbetra.longtutu.Foreground;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3: a click on a push message opens the app's hub with the message's custom fields, also when the click starts the app. */
@RunWith(RobolectricTestRunner.class)
public class UmPushUtilTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void clickOnAColdStartOpensTheHub() {
        Screens.login("13800000001", "123456");
        // the app was closed; the click starts a new process, where no screen has been shown yet
        Foreground.currentActivity = null;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UMessage message = new UMessage();
        message.custom = "{\"type\":3,\"id\":\"12\"}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), message);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("3", intent.getStringExtra("type"));
        assertEquals("12", intent.getStringExtra("id"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity hub = Screens.follow();
        assertEquals(MainActivity.class, hub.getClass());
        assertFalse(hub.isFinishing());
    }
}
