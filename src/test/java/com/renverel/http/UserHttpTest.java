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

/** The answers UserHttp hands its callers, as the backend stand-in decides them, and its failure codes. */
public class UserHttpTest extends AppTestBase {
    private final List<Message> answers = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(Message.obtain(msg));
        }
    };

    private Message answer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        return answers.remove(0);
    }

    @SuppressWarnings("unchecked")
    private int listSize(Message msg) {
        return ((ArrayList<Object>) msg.getData().getSerializable("list")).size();
    }

    @Test
    public void registrationRefusesATakenNumber() throws Exception {
        User user = new User();
        user.setUsername("13900139000");
        user.setPassword("abc123");
        user.setName("重名");
        UserHttp.register(user, handler);
        assertEquals(0, answer().what);
        UserHttp.updatePassword(userNamed("13600136000"), handler);
        assertEquals(-1, answer().what);
        UserHttp.newUsername("13900139000", "13800138000", handler);
        assertEquals(2, answer().what);
    }

    private static User userNamed(String username) {
        User user = new User();
        user.setUsername(username);
        user.setPassword("abc123");
        return user;
    }

    @Test
    public void reportsAndSummariesBelongToTheIdCard() throws Exception {
        UserHttp.getListReport("13800138000", "110101199003070011", "0_5", handler);
        Message msg = answer();
        assertEquals(1, msg.what);
        assertEquals(2, listSize(msg));
        UserHttp.getListReport("13900139000", "11010519491231002X", "0_2_5", handler);
        assertEquals(0, answer().what);
        UserHttp.getOneReportDetail("http://app-server.example/hdzj.php", "B20240002", "11010519491231002X", "2",
                "13900139000", handler);
        assertEquals(0, answer().what);
    }

    @Test
    public void commentsWaitForReview() throws Exception {
        UserHttp.putCommentContent("13900139000", "5.0", "5.0", "2.0", "孙医生", "好", "139****9000", handler);
        assertEquals(1, answer().what);
        UserHttp.getFessCommentInfo("孙医生", handler);
        assertEquals(0, answer().what);
        UserHttp.getMyCommentList("13900139000", handler);
        assertEquals(3, listSize(answer()));
        UserHttp.putCommentContent("13900139000", "5.0", "5.0", "5.0", "无此人", "好", "139****9000", handler);
        assertEquals(0, answer().what);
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
        backend.start(0);
    }
}
