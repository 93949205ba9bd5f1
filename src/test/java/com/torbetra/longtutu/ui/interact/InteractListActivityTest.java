/*
 * Robolectric test that walks the interaction list after log-in, fixed to a 360x640 dp xhdpi
 * screen by @Config. It opens a text quiz, a photo quiz and a welfare photo, each from its row.
 * Between them the list is reopened with its original intent. Each payment goes through the
 * payment option of the dialog and is expected to come back cancelled, which leaves the clue
 * locked or the photo unbought. Answers go through answer. row finds a list row by its tv_title
 * text, and list finds the first ListView under a view.
 */
package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D 29–32: past interactions; a text and a photo quiz with clues to buy; a welfare photo to pay for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InteractListActivityTest {

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    @Test
    public void quizzesAndWelfareFromTheList() {
        Activity main = Screens.login("13800000001", "123456");
        PublicUtils.goInteractListActivity(main);
        Activity list = Screens.next(1000);
        Screens.run(1000);
        String rows = Screens.texts(list);
        // Each expected string joins a row's category, date and title with " | ", which is how
        // these checks expect Screens.texts to render the row.
        assertTrue(rows, rows.contains("有奖文字 | 2016.08.20 | 猜猜这是哪里？") && rows.contains("有奖照片 | 2016.08.22 | 这是哪座古都？")
                && rows.contains("福利照片 | 2016.08.23 | 海边的清晨"));

        // text quiz: one clue open, the next one to buy; Alipay leaves it unpaid; a wrong, then the right answer
        Screens.tap(row(list, "猜猜这是哪里？"));
        Activity quiz = Screens.next(1000);
        assertTrue(String.valueOf(quiz), quiz instanceof QuizTextActivity);
        Screens.run(1000);
        String shown = Screens.texts(quiz);
        // Clue 1 is open and clue 2 still reads as not opened when the quiz first shows.
        assertTrue(shown, shown.contains("线索1： | 中国最南端的城市 | 线索2： | 暂未开启") && shown.contains("猜中最高奖励100龙币"));
        buyClueWithAlipay(quiz);
        // After the cancelled payment, clue 2 is still locked.
        assertTrue(Screens.texts(quiz).contains("线索2： | 暂未开启"));
        answer(quiz, "丽江");
        // A wrong answer only raises the toast; the right answer follows on the same screen.
        assertEquals("答案有误", ShadowToast.getTextOfLatestToast());
        answer(quiz, "三亚");
        shown = Screens.texts(quiz);
        // The right answer shows both the reward credited and the answer itself.
        assertTrue(shown, shown.contains("100龙币已放入您的账户") && shown.contains("答案： | 三亚"));

        // photo quiz: a third of the picture open, clues to buy, the right answer
        list = Screens.open(InteractListActivity.class, list.getIntent());
        Screens.run(1000);
        Screens.tap(row(list, "这是哪座古都？"));
        quiz = Screens.next(1000);
        assertTrue(String.valueOf(quiz), quiz instanceof QuizPhotoActivity);
        Screens.run(1000);
        // One of three clues open, before any purchase.
        assertTrue(Screens.texts(quiz), Screens.texts(quiz).contains("已开启线索（1/3)"));
        buyClueWithAlipay(quiz);
        answer(quiz, "京都");
        // The photo quiz's reward is 200, against 100 for the text quiz; no wrong answer is tried
        // here.
        assertTrue(Screens.texts(quiz), Screens.texts(quiz).contains("200龙币已放入您的账户"));

        // welfare photo: paying with Alipay leaves it unbought
        list = Screens.open(InteractListActivity.class, list.getIntent());
        Screens.run(1000);
        Screens.tap(row(list, "海边的清晨"));
        Activity welfare = Screens.next(1000);
        assertTrue(String.valueOf(welfare), welfare instanceof WelfarePhotoActivity);
        Screens.run(1000);
        assertTrue(Screens.texts(welfare), Screens.texts(welfare).contains("5元看原图"));
        Screens.tap(welfare, R.id.tv_buy);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_alipay));
        Screens.run(1000);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        Screens.tap(welfare, R.id.rl_photo);
        // After the cancelled payment, tapping the photo must refuse with the not-bought toast
        // rather than open it.
        assertEquals("尚未购买哦", ShadowToast.getTextOfLatestToast());
    }

    /** The order for the clue is made (F00.48) and handed to Alipay, which the user leaves unpaid. */
    private static void buyClueWithAlipay(Activity quiz) {
        Screens.tap(quiz, R.id.tv_buy);
        // Takes the most recent dialog as the payment dialog that tv_buy just opened, and asserts
        // it is showing before choosing the payment option.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        Screens.tap(pay.findViewById(R.id.ll_dialog_alipay));
        Screens.run(1000);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    private static void answer(Activity quiz, String text) {
        // Types into et_answer, sends, then lets 1000 ms pass so the caller can read the server's
        // reply as a toast or as screen text.
        Screens.type(quiz, R.id.et_answer, text);
        Screens.tap(quiz, R.id.tv_send);
        Screens.run(1000);
    }

    private static View row(Activity list, String title) {
        ListView lv = list(list.getWindow().getDecorView());
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Rows without a tv_title view are skipped; titles must match exactly.
            TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.contentEquals(t.getText())) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + Screens.texts(list));
    }

    /**
     * Depth-first search returning the first ListView met, or null when there is none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
