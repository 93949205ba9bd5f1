/*
 * Drives the app through Robolectric against a locally started server to check searching,
 * following and unfollowing people. The first test checks how the follow state and counts appear
 * on the search, me-tab, followed-list, fans-list and user-home screens. The second test checks
 * the search history suggestions and their deletion. Each test runs after setUp starts the server
 * and before tearDown stops it, so every test starts from the server's seeded data. The icon and
 * item helpers read a row's follow icon and find a recommended item by the name it shows.
 */
package com.torbetra.longtutu.ui.search;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.longtutu.Peer;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.ui.main.fragment.FragmentMain;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.ui.userHome.UserFansActivity;
import com.torbetra.longtutu.ui.userHome.OthersUserHomePageActivity;
import com.torbetra.longtutu.ui.userHome.UserFollowedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 阿杰 (10003) finds people, follows and unfollows them, and sees the counts and lists of the me tab follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchFollowTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test logs in against a server started anew rather than
        // one changed by an earlier test.
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        // Stopping here pairs with the start in setUp, so the next test's start does not meet a
        // server still running.
        LongtutuServer.stop();
    }

    @Test
    public void searchFollowAndLists() {
        // Logs in as user 10003 and casts to FragmentActivity, because the main screen's tabs are
        // looked up later through Screens.fragment.
        FragmentActivity main = (FragmentActivity) Screens.login("13800000003", "123456");
        Screens.tap(Screens.fragment(main, FragmentMain.class).getView().findViewById(R.id.btn_left));
        // The search screen is expected to open within 2000 ms of tapping the main fragment's left
        // button.
        Activity search = Screens.next(2000);
        assertTrue(search instanceof SearchActivity);

        // recommended: the people 阿杰 does not follow yet; follow 阿梅 there
        View recommended = search.findViewById(R.id.recommond_view);
        // The recommended view fills in after a server reply, so the test waits for a known name
        // before it checks the others.
        assertTrue(Screens.until(() -> Screens.find(recommended, "阿梅") != null, 5000));
        assertNotNull(Screens.find(recommended, "小龙"));
        // Taps the follow control inside the recommended item for that name; item climbs from the
        // name's text to the item's root so findViewById stays within that one item.
        Screens.tap(item(recommended, "阿梅").findViewById(R.id.add_fouces));
        // Success shows as the "已关注" text appearing inside the same item.
        assertTrue(Screens.until(() -> Screens.find(item(recommended, "阿梅"), "已关注") != null, 5000));

        // search 小龙 (who follows 阿杰) and follow back
        Screens.type(search, R.id.search_edit, "小龙");
        Screens.tap(search, R.id.search_btn);
        // Results render inside the container view, and Screens.list pulls the ListView out of it
        // so the rows can be searched by name.
        ListView results = Screens.list(search.findViewById(R.id.container));
        assertTrue(Screens.until(() -> Screens.find(results, "小龙") != null, 5000));
        TextView follow = (TextView) Screens.row(results, "小龙").findViewById(R.id.add_fouces);
        // Before tapping, the button must read "+ 关注", which proves the user was not already
        // following this person.
        assertEquals("+ 关注", follow.getText().toString());
        Screens.tap(follow);
        // Because this person already follows the user, following back turns the state into
        // "互相关注".
        assertTrue(Screens.until(() -> Screens.find(results, "互相关注") != null, 5000));

        // the me tab counts them; whom I follow: unfollow 阿梅, and the count follows on return
        Screens.back();
        Screens.tap(main, R.id.tv_tab_self);
        View me = Screens.fragment(main, FragmentSelf.class).getView();
        TextView following = (TextView) me.findViewById(R.id.tv_user_followed_nums);
        // Two people are now followed, one from the recommended list and one from search, so the
        // count must reach "2"; the single fan is the person followed back.
        assertTrue(Screens.until(() -> "2".equals(following.getText().toString()), 5000));
        assertEquals("1", ((TextView) me.findViewById(R.id.tv_user_fans_nums)).getText().toString());
        Screens.tap(me.findViewById(R.id.reds_head_follow_touch));
        Activity followed = Screens.next(2000);
        assertTrue(followed instanceof UserFollowedActivity);
        ListView list = Screens.list(followed.findViewById(R.id.container_view));
        // Both followed people must be listed before the test unfollows one, or Screens.row would
        // find no row.
        assertTrue(Screens.until(() -> Screens.find(list, "阿梅") != null && Screens.find(list, "小龙") != null, 5000));
        ImageView mei = (ImageView) Screens.row(list, "阿梅").findViewById(R.id.add_fouces);
        Screens.tap(mei);
        // Unfollowing goes through a confirmation dialog; the unfollow takes effect only after
        // "确定" is tapped.
        Screens.tap(Screens.dialog(), "确定");
        // A row stays in the list after unfollowing, and only its icon changes to
        // ic_user_unfollow.
        assertTrue(Screens.until(() -> icon(Screens.row(list, "阿梅")) == R.drawable.ic_user_unfollow, 5000));
        Screens.back();
        // After returning from the list, the me tab's count refreshes from 2 to 1 without the tab
        // being tapped again.
        assertTrue(Screens.until(() -> "1".equals(following.getText().toString()), 5000));

        // my fans: 小龙, whom 阿杰 now follows back
        Screens.tap(me.findViewById(R.id.reds_head_fans_touch));
        Activity fans = Screens.next(2000);
        assertTrue(fans instanceof UserFansActivity);
        ListView fanList = Screens.list(fans.findViewById(R.id.container_view));
        assertTrue(Screens.until(() -> Screens.find(fanList, "小龙") != null, 5000));
        // The fan is also followed back, so the row shows the mutual-follow icon rather than the
        // plain one.
        assertEquals(R.drawable.ic_user_together_follow, icon(Screens.row(fanList, "小龙")));

        // unfollowing him on his home page shows in the fans list on return
        Screens.tap(fanList, "小龙");
        Activity home = Screens.next(2000);
        assertTrue(home instanceof OthersUserHomePageActivity);
        // The opened home page belongs to the fan, and it counts 2 fans, one of them being this
        // user.
        assertTrue(Screens.until(() -> "2".equals(((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString()), 5000));
        Screens.tap(home, R.id.iv_follow);
        Screens.tap(Screens.dialog(), "确定");
        // Unfollowing from the home page drops that count from 2 to 1.
        assertTrue(Screens.until(() -> "1".equals(((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString()), 5000));
        Screens.back();
        // The fans list, reached again with back, must show the unfollow icon with no wait, so the
        // change is already applied by the time the screen returns.
        assertEquals(R.drawable.ic_user_unfollow, icon(Screens.row(fanList, "小龙")));
    }

    /** A past search offered again as the user types searches for the name as it was typed, not lower-cased. */
    @Test
    public void historySuggestionKeepsTheKeyword() {
        // A second account renames itself to the Latin name "Mei" through the peer before this
        // user logs in, so the search below can match on that name.
        Peer.login("13800000002").send("F00.78", "nickname", "Mei");
        FragmentActivity main = (FragmentActivity) Screens.login("13800000001", "123456");
        Screens.tap(Screens.fragment(main, FragmentMain.class).getView().findViewById(R.id.btn_left));
        Activity search = Screens.next(2000);
        Screens.type(search, R.id.search_edit, "Mei");
        Screens.tap(search, R.id.search_btn);
        ListView results = Screens.list(search.findViewById(R.id.container));
        // The result list must contain one text and not contain the other, so the check fails if
        // the search matched the wrong person as well as if it matched nobody.
        assertTrue(Screens.until(() -> Screens.find(results, "想去看海") == null && Screens.find(results, "带你玩转三亚") != null, 5000));
        Screens.tap(search, R.id.search_close);
        // Typing the lower-case "m" after clearing the box is what makes the past search "Mei"
        // come back as a suggestion.
        Screens.type(search, R.id.search_edit, "m");
        // Gives the suggestion list 300 ms to fill before a row is tapped.
        Screens.run(300);
        // Tapping the suggestion must search for "Mei" exactly as it was stored; the result
        // reappearing proves the keyword kept its capital letter.
        Screens.tap(search.findViewById(R.id.search_record), "Mei");
        assertTrue(Screens.until(() -> Screens.find(results, "带你玩转三亚") != null, 5000));

        // with 小龙 searched last, deleting the one suggestion left by "m" deletes Mei
        Screens.type(search, R.id.search_edit, "小龙");
        Screens.tap(search, R.id.search_btn);
        Screens.tap(search, R.id.search_close);
        Screens.type(search, R.id.search_edit, "m");
        Screens.run(300);
        // Only "Mei" matches "m", so the delete control in that row is the one suggestion this
        // typing leaves.
        Screens.tap(Screens.row((ListView) search.findViewById(R.id.search_record), "Mei").findViewById(R.id.auto_delete));
        // The history is stored in shared preferences as keywords each followed by a comma, so
        // after deleting "Mei" only "小龙," is left.
        assertEquals("小龙,", search.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0).getString(SearchActivity.SEARCH_HISTORY, ""));
    }

    private static int icon(View row) {
        // Robolectric's shadow reports which resource the drawable was created from, so the test
        // can compare it directly with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.add_fouces)).getDrawable()).getCreatedFromResId();
    }

    /** The item of the recommended row that shows this name. */
    private static View item(View recycler, String name) {
        // The name must be on screen; if find returns null, the loop below throws a
        // NullPointerException.
        View v = Screens.find(recycler, name);
        // Walks up the parent chain until the view is a direct child of the recycler, which is the
        // item's root.
        while (v.getParent() != recycler) {
            v = (View) v.getParent();
        }
        return v;
    }
}
