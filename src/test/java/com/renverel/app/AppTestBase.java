/*
 * Sets up every Robolectric test here: a BackendServer built from stubs/backend is started before
 * each test and stopped after it, the JVM HTTP proxy properties send the app's traffic to its
 * port, and the manifest's requested permissions are granted. The static helpers end each UI
 * action with an idle of the main looper. waitFor polls until network replies have landed, next
 * pops started intents, and loggedIn writes the login record the app reads.
 */
package com.renverel.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.renverel.utis.SharePreferenceTools;

/**
 * Runs each test against a fresh backend stand-in, which the app's fixed hosts reach through the
 * JVM's proxy setting, with the manifest's permissions granted as an install grants them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(new File("stubs/backend"));
        int port = backend.start(0);
        // These properties are JVM-wide, so HttpURLConnection sends each plain http request in the
        // process through the local server; a test that changes the port keeps that change until
        // the next @Before.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not grant runtime permissions by itself, so all requested ones are
        // granted before any screen starts.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. The condition is checked after each idle and before the deadline
        // test, so a result that lands late in the window still passes; fail throws and ends the
        // loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks that network threads posted to the main looper, so the
            // condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static Intent next(Activity activity) {
        // Removes the intent from Robolectric's record, so repeated calls return successive starts
        // and then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest alert dialog; its listener runs from the main looper. */
    public static void press(int which) {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a logged-in user the way LoginActivity does. */
    public static void loggedIn(String username, String password, String name, String idCard) {
        // Mirrors the keys of the Userinfo1 record; an empty id card lets a test check that the
        // server fills it in.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("name", name);
        map.put("personImageUrl", "http://app-server.example/img/avatar.png");
        map.put("idCard", idCard);
        map.put("nickName", "");
        new SharePreferenceTools(RuntimeEnvironment.getApplication()).writeSharedPreference("Userinfo1", map);
    }
}
