/*
 * Drives the health encyclopedia tab, the My tab and its sub-screens against the local backend.
 * Most cases start a screen, wait for a list to reach the count the backend serves, tap a row and
 * check the intent that comes out. The logged-in cases first write the user record through
 * loggedIn, and screens that take the user as an extra get it from with. Stored results such as
 * the feedback row are read back from backend tables, and the refresh case calls the activity's
 * OnRefreshListener directly.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renverel.gadget.CheckSwitchButton;
import com.renverel.utis.SharePreferenceTools;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Health pages, the My tab, messages, comments, feedback, about, settings. */
public class MyTabTest extends AppTestBase {

    /**
     * An adapter must be set and hold exactly count items, or polling goes on until the timeout.
     */
    private static void waitForItems(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Builds the intent for screens that take the user as a username extra.
     */
    private static Intent with(Class<?> type, String username) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("username", username);
    }

    @Test
    public void healthTabOpensCategoriesAndNews() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_tab_bottom_healthEncyclopedia);
        // Each entry on the health tab starts its own screen; that intent is popped with next and
        // started by hand.
        click(main, R.id.layout_check);
        NicoleCategroyActivity categories = start(NicoleCategroyActivity.class, next(main));
        ListView list = (ListView) categories.findViewById(R.id.category_list);
        waitForItems(list, 3);
        list.performItemClick(null, 1, 1);
        Intent page = next(categories);
        assertEquals("体检指标", page.getStringExtra("title"));
        assertEquals("http://app-server.example/page/category2.html", page.getStringExtra("url"));

        // The main activity is still alive, so its second entry can be tapped after the categories
        // screen was started.
        click(main, R.id.layout_people_fast);
        PeopleFastActivity news = start(PeopleFastActivity.class, next(main));
        list = (ListView) news.findViewById(R.id.people_list);
        waitForItems(list, 2);
        // A row is built straight from the adapter, so the first title can be read without any
        // layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("冬季如何预防感冒", ((TextView) row.findViewById(R.id.text_zixun_title)).getText().toString());
        list.performItemClick(null, 1, 1);
        page = next(news);
        assertEquals(WebviewNicoleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app-server.example/page/news2.html", page.getStringExtra("url"));
    }

    @Test
    public void myTabShowsTheLoginStateAndNickname() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_tab_bottom_my);
        // With nothing stored, the tab shows the logged-out layout and the comment entry leads to
        // login.
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_login_layout).getVisibility());
        click(main, R.id.rlayout_my_comment);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        loggedIn("13800138000", "abc123", "张三", "");
        // A new MainActivity is started after the login is written, so the tab is built with that
        // login.
        main = start(MainActivity.class);
        click(main, R.id.btn_tab_bottom_my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.df_myself_phoneNumber)).getText().toString());
        final TextView nick = (TextView) main.findViewById(R.id.text_nick);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The nickname comes from the backend, so the test waits for it instead of
                // asserting at once.
                return "小张".equals(nick.getText().toString());
            }
        });
        // auto login brings the id card bound on the server
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The preference is read again on each poll because it is written only after a
                // network reply.
                return "110101199003070011".equals(new SharePreferenceTools(RuntimeEnvironment.getApplication())
                        .readSharedPreference("Userinfo1").get("idCard"));
            }
        });
    }

    @Test
    public void messagesOfTheUserAndOfEveryone() throws Exception {
        MyMessageActivity activity = start(MyMessageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.my_message_list);
        // Logged out, a single message is listed; after login the count rises to two.
        waitForItems(list, 1);

        loggedIn("13800138000", "abc123", "张三", "");
        activity = start(MyMessageActivity.class);
        list = (ListView) activity.findViewById(R.id.my_message_list);
        waitForItems(list, 2);
        // Row 1 opens its page with the message title and url as extras.
        list.performItemClick(null, 1, 1);
        Intent page = next(activity);
        assertEquals("报告已出", page.getStringExtra("title"));
        assertEquals("http://app-server.example/page/report.html", page.getStringExtra("url"));
    }

    @Test
    public void myCommentsOpenTheExpertOnceApproved() throws Exception {
        MyCommentActivity activity = start(MyCommentActivity.class, with(MyCommentActivity.class, "13800138000"));
        ListView list = (ListView) activity.findViewById(R.id.my_comment_list);
        waitForItems(list, 2);
        // Row 1 is a comment still under review: it shows a review label, and tapping it only
        // shows a toast instead of opening the expert.
        View pending = list.getAdapter().getView(1, null, list);
        assertEquals("评论审核中...", ((TextView) pending.findViewById(R.id.tv_examine)).getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals("评论审核中,暂不能查看", ShadowToast.getTextOfLatestToast());
        // Row 0 is approved, so tapping it opens the expert page.
        list.performItemClick(null, 0, 0);
        assertEquals(ProfessionalOneShowActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshStopsWhenThereIsNothingToShow() throws Exception {
        // This username has no comments on the backend, and the refresh must still stop.
        MyCommentActivity comments = start(MyCommentActivity.class, with(MyCommentActivity.class, "13600136000"));
        waitForRefreshToStop(comments, (SwipeRefreshLayout) comments.findViewById(R.id.swipe_refresh_layout));
        // Emptying the messages table before the screen starts makes the message list come back
        // empty.
        backend.table("messages").clear();
        MyMessageActivity messages = start(MyMessageActivity.class);
        waitForRefreshToStop(messages, (SwipeRefreshLayout) messages.findViewById(R.id.swipe_refresh_layout));
        // With no messages, the loading label shows the empty-list text.
        assertEquals("暂无消息", ((TextView) messages.findViewById(R.id.tv_loading)).getText().toString());
    }

    private static void waitForRefreshToStop(Activity activity, final SwipeRefreshLayout swipe) throws Exception {
        // Refreshing is switched on by hand, as a pull gesture would do, and then the listener is
        // called directly; the activity must implement OnRefreshListener or the cast throws.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Passes only once the activity has cleared the spinner after its reply.
                return !swipe.isRefreshing();
            }
        });
    }

    @Test
    public void feedbackIsStored() throws Exception {
        AdviseActivity activity = start(AdviseActivity.class, with(AdviseActivity.class, "13800138000"));
        click(activity, R.id.btn_advise);
        // An empty form gives a toast right away, so it is asserted without waiting.
        assertEquals("意见为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_adviser)).setText("希望增加夜间门诊");
        click(activity, R.id.btn_advise);
        waitForToast("提交成功,感谢您的意见反馈");
        // The first feedback row holds the username from the extra and the typed text.
        Map<String, String> feedback = backend.table("feedback").get(0);
        assertEquals("13800138000", feedback.get("username"));
        assertEquals("希望增加夜间门诊", feedback.get("advise"));
    }

    @Test
    public void aboutPagesTeamAndContacts() {
        AboutMy about = start(AboutMy.class);
        click(about, R.id.rlayout_xieyi);
        // The agreement entry passes its title as the first element of the strs array extra.
        assertEquals("用户协议", next(about).getStringArrayExtra("strs")[0]);
        click(about, R.id.rel_development_team);
        DeveloperTeamActivity team = start(DeveloperTeamActivity.class, next(about));
        // The back image finishes the team screen.
        click(team, R.id.img_back);
        assertTrue(team.isFinishing());
        click(about, R.id.rel_contact_callphone);
        ContactInformation contacts = start(ContactInformation.class, next(about));
        click(contacts, R.id.rlayout_dial3);
        Intent call = next(contacts);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:022-00000002", call.getDataString());
        click(contacts, R.id.rlayout_website);
        // The website entry puts the site address second in the strs array.
        assertEquals("http://www.company.example", next(contacts).getStringArrayExtra("strs")[1]);
    }

    @Test
    public void settingsSwitchesToggle() {
        SystemSettingsActivity activity = start(SystemSettingsActivity.class);
        CheckSwitchButton message = (CheckSwitchButton) activity.findViewById(R.id.messageSwithcButton);
        // The message switch starts on. One click turns it off and changes its label, while the
        // operation switch stays on.
        assertTrue(message.isChecked());
        click(activity, R.id.messageSwithcButton);
        assertTrue(!message.isChecked());
        assertEquals("关", message.getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.operationSwithcButton)).isChecked());
    }

    @Test
    public void shareCallbackScreenCloses() {
        Activity activity = start(com.renverel.WBShareActivity.class);
        // The share callback screen finishes as soon as it is created, with result code 0, which
        // is Activity.RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
