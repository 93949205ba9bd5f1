package com.torbetra.longtutu.ui.userguide;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A1/A2 and the start: the splash, the 4-page guide on the first run of a version, the login screen and, after
 * logging in with a seeded account, the hub; a later run skips the guide and, with the token stored, the login.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStartAppActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        // a new install: no guide seen, nobody logged in (the app's stores are singletons that outlive a test)
        ProjectSettingInfoPreUtl.getInstance(RuntimeEnvironment.getApplication()).setSpCurrentVersionName("");
        UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).clearSpUserInfo();
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void firstRunShowsGuideThenLoginLaterRunGoesToTheHub() {
        Screens.open(UserStartAppActivity.class, new Intent());
        Activity guide = Screens.next(5000);
        assertEquals(UserWelcomeAppActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        Screens.tap(guide, R.id.iv_start_app);
        Activity login = Screens.next(2000);
        assertEquals(UserLoginActivity.class, login.getClass());
        Screens.type(login, R.id.login_phone_input_edit_text, "13800000001");
        Screens.type(login, R.id.et_pwd, "123456");
        Screens.tap(login, R.id.tv_login);
        assertEquals(MainActivity.class, Screens.next(5000).getClass());

        Screens.open(UserStartAppActivity.class, new Intent());
        assertEquals(MainActivity.class, Screens.next(5000).getClass());
    }
}
