/*
 * Checks the what codes UserHttp posts to its handler when the backend is stopped: -2 for login
 * and report listing, -1 for the phone-number check.
 */
package com.renverel.http;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverel.app.AppTestBase;
import com.renverel.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The failure codes UserHttp hands its callers. */
public class UserHttpTest extends AppTestBase {
    private final List<Message> answers = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original once handleMessage
            // returns.
            answers.add(Message.obtain(msg));
        }
    };

    /**
     * Waits for the next message and removes it, so answers are read in arrival order.
     */
    private Message answer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        return answers.remove(0);
    }

    private static User userNamed(String username) {
        User user = new User();
        user.setUsername(username);
        user.setPassword("abc123");
        return user;
    }

    @Test
    public void aFailedRequestAnswersTheCallersErrorCode() throws Exception {
        backend.stop();
        UserHttp.login(userNamed("13800138000"), handler);
        assertEquals(-2, answer().what);
        UserHttp.isPhoneNumber("13800138000", handler);
        assertEquals(-1, answer().what);
        UserHttp.getListReport("13800138000", "110101199003070011", "0", handler);
        assertEquals(-2, answer().what);
        // Restarts the backend for later tests; port 0 lets the system pick a free port.
        backend.start(0);
    }
}
