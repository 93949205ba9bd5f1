package com.torbetra.longtutu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.userguide.UserStartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app from its launcher in Robolectric against the server replacement, as a
 * user would on a first run (splash, the guide, log-in with a seeded account, the hub) and on a later run
 * with the stored token (splash, the hub). Prints each screen's class and texts and saves a PNG of it under
 * target/screens/. Kept out of the normal test run; `mvn -B test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private int shown;

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + LongtutuServer.start(0));
        try {
            show(Screens.open(UserStartAppActivity.class, new Intent()));
            Activity guide = show(Screens.next(5000));
            ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpager);
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                Screens.run(300);
                show(guide);
            }
            Screens.tap(guide, R.id.iv_start_app);
            Activity login = show(Screens.next(2000));
            Screens.type(login, R.id.login_phone_input_edit_text, "13800000001");
            Screens.type(login, R.id.et_pwd, "123456");
            Screens.tap(login, R.id.tv_login);
            Activity main = Screens.next(5000);
            Screens.run(3000);
            show(main);

            System.out.println("-- a later run, with the token stored");
            show(Screens.open(UserStartAppActivity.class, new Intent()));
            Activity again = Screens.next(5000);
            Screens.run(3000);
            show(again);
        } finally {
            LongtutuServer.stop();
        }
    }

    private Activity show(Activity a) throws Exception {
        shown++;
        String name = String.format("%02d-%s", shown, a.getClass().getSimpleName());
        System.out.println("== " + a.getClass().getName() + "  (" + Screens.png(a, name) + ")");
        System.out.println("   " + Screens.texts(a));
        return a;
    }
}
