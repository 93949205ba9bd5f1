package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbetra.longtutu.Device;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab as a user reaches it after logging in (MainActivity → FragmentSelf → UserHomeFunctionWrap),
 * and requests that another user's phone (or the album upload) sends to the server replacement while a
 * test sets up what a job needs.
 */
public final class MeTab {

    private MeTab() {
    }

    /** Logs in, opens the "me" tab and waits until its function grid shows this user's cells; returns the hub. */
    public static Activity open(String phone) {
        Activity main = Screens.login(phone, "123456");
        Screens.tap(main, R.id.tv_tab_self);
        // the header's links are set once F00.17 has answered with the user's type
        if (!Screens.until(() -> main.findViewById(R.id.user_dream_layout) != null
                && main.findViewById(R.id.user_dream_layout).hasOnClickListeners(), 5000)) {
            throw new AssertionError("the me tab did not load: " + Screens.texts(main));
        }
        return main;
    }

    /** Taps the grid cell with this label and returns the screen that it opens. */
    public static Activity grid(Activity main, String label) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        Integer at = cell(main, label);
        if (at == null) {
            throw new AssertionError("no cell " + label);
        }
        Screens.run(600);
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, 0);
        return next();
    }

    /** Taps a view of the tab's header (e.g. R.id.user_dream_layout, R.id.ll_level) and returns the screen it opens. */
    public static Activity header(Activity main, int id) {
        Screens.tap(main, id);
        return next();
    }

    /**
     * Goes back from a screen that has finished (or is left with the back button) to the one that opened it,
     * as the system does: a result asked for reaches the opener, which then resumes.
     */
    public static void back(Activity screen, Activity opener, boolean forResult) {
        if (!screen.isFinishing()) {
            screen.finish();
        }
        ShadowActivity s = shadowOf(screen);
        if (forResult) {
            shadowOf(opener).receiveResult(screen.getIntent(), s.getResultCode(), s.getResultIntent());
        }
        Instrumentation i = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        i.callActivityOnRestart(opener);
        i.callActivityOnStart(opener);
        i.callActivityOnResume(opener);
        Screens.run(1500);
    }

    /** Taps a view of the dialog shown last (e.g. the way to pay). */
    public static void inDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        Screens.tap(d.findViewById(id));
    }

    /** The text of a view of the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each row of the screen's list as its adapter binds it (texts joined by " | "), scrolled into view or not. */
    public static List<String> rows(Activity a) {
        ListView list = list(a.getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static Activity next() {
        Activity a = Screens.next(3000);
        Screens.run(1500);
        return a;
    }

    private static Integer cell(Activity main, String label) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        if (grid == null || grid.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) {
                return i;
            }
        }
        return null;
    }

    /** Sends one request to the server replacement as this seeded user (password 123456); returns its reply. */
    public static JsonObject post(String phone, String reqtype, String... body) {
        return Device.call(phone, reqtype, body);
    }
}
