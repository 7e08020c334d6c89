/*
 * Starts the main screen and waits until its banner pager has an adapter. It then prints the
 * banner count and the text of every visible, non-empty TextView in the window, walking the view
 * tree depth first.
 */
package com.renverel.app;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.gadget.Lanner;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The start: the backend stand-in, then the launcher activity in its host, printing what its first
 * screen shows. Run by the README's start command.
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = start(MainActivity.class);
        // The pager is the first child of the Lanner view.
        final ViewPager banners = (ViewPager) ((Lanner) activity.findViewById(R.id.lanner)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        System.out.println("Report tab, banners served: " + banners.getAdapter().getCount());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree of a view that is not visible, including any
        // children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
