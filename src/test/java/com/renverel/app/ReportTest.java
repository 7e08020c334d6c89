/*
 * Robolectric tests of the report screens and several smaller features reached from the main
 * screen. They cover choosing hospitals and listing their reports, the report details and their
 * advice tab, the page shown when nothing matches, and binding an id card before reports can show.
 * They also cover the comparison screen, the in-app web pages and sharing, the update check and
 * the period tracker. Network loss is simulated by clearing the active network in Robolectric's
 * ConnectivityManager, and it then holds for the rest of that test.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renverel.aunt.AuntMainActivity;
import com.renverel.aunt.SetMenstruationDate;
import com.renverel.gadget.SegmentControlView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Update check, my reports, comparison, web pages, period tracker. */
public class ReportTest extends AppTestBase {

    /**
     * Logs in with the given id card and opens the report list with the username and name extras;
     * the tests then answer the hospital choice dialog the screen brings up.
     */
    private MyReportActivity reports(String idCard) {
        loggedIn("13800138000", "abc123", "张三", idCard);
        Intent intent = new Intent().putExtra("username", "13800138000").putExtra("name", "张三");
        // The intent is built without a target, so setClass supplies one.
        return start(MyReportActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MyReportActivity.class));
    }

    @Test
    public void listsTheReportsOfTheChosenHospitalsAndOpensOne() throws Exception {
        final MyReportActivity activity = reports("110101199003070011");
        AlertDialog hospitals = ShadowAlertDialog.getLatestAlertDialog();
        // Checks hospital 2 in the multi-choice list; the positive button then requests that
        // hospital's reports, of which two are expected.
        hospitals.getListView().performItemClick(hospitals.getListView(), 2, 2);
        hospitals.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.xListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The first row opens the details, carrying its barcode.
        list.performItemClick(null, 0, 0);
        Intent intent = next(activity);
        assertEquals("B20240001", intent.getStringExtra("barcode"));

        // Retargets the same intent at the details screen; it is reused again offline below.
        final MyReportDetailsActivity details = start(MyReportDetailsActivity.class,
                intent.setClass(activity, MyReportDetailsActivity.class));
        // The date is shown with a trailing space.
        assertEquals("2024-05-06 ", ((TextView) details.findViewById(R.id.te_healthDate)).getText().toString());
        final ListView summary = (ListView) details.findViewById(R.id.xListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return summary.getAdapter() != null;
            }
        });
        assertEquals(2, summary.getAdapter().getCount());
        // Builds the first summary row with no recycled view, to read its title.
        View row = summary.getAdapter().getView(0, null, summary);
        assertEquals("血脂", ((TextView) row.findViewById(R.id.te_title)).getText().toString());

        SegmentControlView segments = (SegmentControlView) details.findViewById(R.id.SegmentControlView);
        segments.getChildAt(1).performClick();
        // Fragment commits run later, so pending transactions are executed before the fragment is
        // looked up.
        details.getFragmentManager().executePendingTransactions();
        Fragment shown = details.getFragmentManager().findFragmentById(R.id.fragmentlayout);
        // The second segment shows the advice fragment.
        assertTrue(shown instanceof FragmentDetailAdvice);

        offline();
        MyReportDetailsActivity offline = start(MyReportDetailsActivity.class, intent);
        ((SegmentControlView) offline.findViewById(R.id.SegmentControlView)).getChildAt(1).performClick();
        offline.getFragmentManager().executePendingTransactions();
        // Without a network, the latest dialog is not showing after the advice tab is chosen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private static void offline() {
        // A null active network makes the app see no connection; Robolectric resets this between
        // tests.
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void showsTheFailPageWhenNoReportMatches() throws Exception {
        final MyReportActivity activity = reports("110101199003070011");
        AlertDialog hospitals = ShadowAlertDialog.getLatestAlertDialog();
        hospitals.getListView().performItemClick(hospitals.getListView(), 0, 0);
        // Hospitals 0 and 3 are both checked; no report for this id card comes from either.
        hospitals.getListView().performItemClick(hospitals.getListView(), 3, 3);
        hospitals.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("查询报告失败!");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_fail).getVisibility());
        // The fail view is a WebView despite its id, and it shows a bundled asset page.
        assertEquals("file:///android_asset/myreportfail.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.img_fail)).getLastLoadedUrl());
    }

    @Test
    public void bindsTheIdCardBeforeShowingReports() throws Exception {
        // The second account logs in through the login screen, which finishes once login succeeds.
        final LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.edit_username)).setText("13900139000");
        ((TextView) login.findViewById(R.id.edit_pass)).setText("pass88");
        click(login, R.id.but_login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        PersonalInformationActivity profile = start(PersonalInformationActivity.class);
        // This account has no id card linked.
        assertEquals("未关联", ((TextView) profile.findViewById(R.id.text_idCard)).getText().toString());
        Intent intent = new Intent(login, MyReportActivity.class).putExtra("username", "13900139000");
        MyReportActivity activity = start(MyReportActivity.class, intent);
        // Without an id card the report list shows the relation-failure panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relation_failure_relayout).getVisibility());
        click(activity, R.id.bnt_relation);
        intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyIdCardRelationActivity.class.getName(), intent.getComponent().getClassName());

        final MyIdCardRelationActivity bind = start(MyIdCardRelationActivity.class, intent);
        ((TextView) bind.findViewById(R.id.ed_relation)).setText("110101199003070012");
        click(bind, R.id.btn_next_relation);
        // Only the check character is wrong; the toast is there right after the click, with no
        // wait.
        assertEquals("身份证不合法", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.ed_relation)).setText("11010519491231002X");
        // An uppercase X check character is accepted here.
        click(bind, R.id.btn_next_relation);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        // Binding ends with result code 1 and the id card stored on the second row of the users
        // table, this account's row.
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals("11010519491231002X", backend.table("users").get(1).get("idCard"));

        // Feeding back request and result code 1 hides the panel.
        activity.onActivityResult(1, 1, null);
        assertEquals(View.GONE, activity.findViewById(R.id.relation_failure_relayout).getVisibility());
    }

    @Test
    public void comparisonScreenClosesWithBack() {
        MyReportCompareActivity activity = start(MyReportCompareActivity.class);
        click(activity, R.id.report_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPagesShowTitleAndAddress() {
        // "strs" carries the page title, then the address.
        Intent intent = new Intent().putExtra("strs", new String[] { "在线顾问", "http://chat.example/" });
        TermsAgreementsActivity page = start(TermsAgreementsActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), TermsAgreementsActivity.class));
        assertEquals("在线顾问", ((TextView) page.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.text_share).getVisibility());
        assertEquals("http://chat.example/", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // A dialog is shown while the page loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        intent.putExtra("strs", new String[] { "官网", "http://www.company.example" });
        page = start(TermsAgreementsActivity.class, intent);
        // With this title the title bar is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.layout_webview_title).getVisibility());
        offline();
        start(TermsAgreementsActivity.class, intent);
        // Offline, the latest dialog is not showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        Intent share = new Intent().putExtra("url", "http://app-server.example/page/news1.html").putExtra("title", "冬季如何预防感冒")
                .putExtra("content", "多喝水");
        WebviewNicoleActivity web = start(WebviewNicoleActivity.class,
                share.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WebviewNicoleActivity.class));
        click(web, R.id.text_share);
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the send intent.
        Intent chooser = next(web);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is title, content and address, one per line.
        assertEquals("冬季如何预防感冒\n多喝水\nhttp://app-server.example/page/news1.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateCheckOffersANewerBuildOnlyWhenThereIsOne() throws Exception {
        // Copies the first build row so every other column stays the same, raises versionCode to
        // "2" and appends it as the latest build.
        Map<String, String> build = new HashMap<String, String>(backend.table("builds").get(0));
        build.put("versionCode", "2");
        build.put("releaseNote", "修复已知问题");
        backend.table("builds").add(build);
        start(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The update dialog's message is the new build's release note.
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myTabCheckSaysTheBuildIsTheNewest() throws Exception {
        MainActivity activity = start(MainActivity.class);
        click(activity, R.id.btn_tab_bottom_my);
        click(activity, R.id.rlayout_checkxin);
        // With only the seeded builds, the check reports that the app is up to date.
        waitForToast("已是最新版本");
    }

    @Test
    public void periodTrackerSavesTheDateThenShowsTheNextOne() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.img_aunt);
        Intent intent = next(main);
        assertEquals(SetMenstruationDate.class.getName(), intent.getComponent().getClassName());

        SetMenstruationDate set = start(SetMenstruationDate.class, intent);
        Calendar last = Calendar.getInstance();
        // The last period is set ten days back.
        last.add(Calendar.DAY_OF_MONTH, -10);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        ((TextView) set.findViewById(R.id.te_date)).setText(format.format(last.getTime()));
        click(set, R.id.btn_save);
        intent = next(set);
        assertEquals(AuntMainActivity.class.getName(), intent.getComponent().getClassName());

        AuntMainActivity aunt = start(AuntMainActivity.class, intent);
        // The next date is 28 days after the last one, here 18 days from today.
        last.add(Calendar.DAY_OF_MONTH, 28);
        assertEquals(format.format(last.getTime()), ((TextView) aunt.findViewById(R.id.te_next_date)).getText().toString());

        main = start(MainActivity.class);
        click(main, R.id.img_aunt);
        // With a date saved, the same button now opens the tracker directly.
        assertEquals(AuntMainActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
