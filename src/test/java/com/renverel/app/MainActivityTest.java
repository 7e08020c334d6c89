/*
 * Checks the main screen. Each of its four bottom tabs shows its own fragment while the others are
 * hidden, and a first back press keeps the activity while a second one finishes it. The banner
 * carousel fills from the backend and opens the tapped banner in the web view activity, passing
 * url and title extras.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.renverel.gadget.Lanner;

import java.util.concurrent.Callable;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void switchesTheFourTabsAndLeavesOnTheSecondBack() {
        MainActivity activity = start(MainActivity.class);
        assertTrue(visible(activity, MainTabReport.class));
        click(activity, R.id.btn_tab_bottom_ask_doctor);
        assertTrue(visible(activity, MainTabDoctor.class));
        assertFalse(visible(activity, MainTabReport.class));
        click(activity, R.id.btn_tab_bottom_healthEncyclopedia);
        assertTrue(visible(activity, MainTabNicole.class));
        click(activity, R.id.btn_tab_bottom_my);
        assertTrue(visible(activity, MainTabMy.class));
        click(activity, R.id.btn_tab_bottom_report);
        assertTrue(visible(activity, MainTabReport.class));

        // The same key event object is sent twice, and only the second press finishes the
        // activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheServedBannersAndOpensTheTappedOne() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        // The banner view holds its ViewPager as child 0; the wait lasts until the pager has an
        // adapter and has created at least one page view.
        final ViewPager pager = (ViewPager) ((Lanner) activity.findViewById(R.id.lanner)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getChildCount() > 0;
            }
        });
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent intent = next(activity);
        assertEquals(WebviewNicoleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://app-server.example/page/banner1.html", intent.getStringExtra("url"));
        assertEquals("秋季体检", intent.getStringExtra("title"));
    }

    /**
     * Searches the framework fragment manager, not the support one. A tab counts as visible only
     * when its fragment is not hidden and its root view is VISIBLE, and a fragment type that was
     * never added gives false.
     */
    static boolean visible(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return !fragment.isHidden() && fragment.getView().getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }
}
