/*
 * Drives the branch and expert screens against the local backend. It covers the branch list into
 * its detail page, photo viewer, map and phone call; the doctor tab and the expert list filtered
 * through a department popup; and an expert's page and comment list. It checks both what is shown
 * and the rows that a posted comment adds to the backend's comments table. Expert pages open with
 * an intent copied from the backend's own experts table after a user is stored, and every list is
 * awaited through waitFor because it fills from network replies.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renverel.adapter.ViewPagerFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Branches, experts, an expert's page and comment list. */
public class BranchAndExpertTest extends AppTestBase {

    /**
     * Waits until an adapter is set and holds exactly count items; if the count settles on any
     * other number, polling goes on until waitFor times out.
     */
    private static void waitForItems(final android.widget.AdapterView<?> list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void branchListDetailPhotosMapAndCall() throws Exception {
        TheBranchListActivity list = start(TheBranchListActivity.class);
        ListView branches = (ListView) list.findViewById(R.id.branch_list);
        // Row 2 is the branch without a picture: below it is recycled into row 0, and tapping it
        // only shows a toast.
        waitForItems(branches, 3);
        // a row recycled from the branch without a picture keeps none of its looks
        View fresh = branches.getAdapter().getView(0, null, branches);
        // getView(2) inflates a fresh view for the third branch, which is then passed as
        // convertView when row 0 is bound, so every look set for row 2 must be reset.
        View recycled = branches.getAdapter().getView(0, branches.getAdapter().getView(2, null, branches), branches);
        assertEquals(null, recycled.findViewById(R.id.hospitalImage).getBackground());
        assertEquals(((TextView) fresh.findViewById(R.id.hospitalAddress)).getCurrentTextColor(),
                ((TextView) recycled.findViewById(R.id.hospitalAddress)).getCurrentTextColor());
        // A null view still reaches the list's item listener with the given position and id.
        branches.performItemClick(null, 2, 2);
        assertEquals("暂无更多内容", ShadowToast.getTextOfLatestToast());
        branches.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of launching them, so the detail screen
        // is started by hand from the captured intent.
        Intent intent = next(list);

        final TheBranchDetailActivity detail = start(TheBranchDetailActivity.class, intent);
        assertEquals("北京朝阳分院", ((TextView) detail.findViewById(R.id.te_fenyuan_title)).getText().toString());
        final GridView photos = (GridView) detail.findViewById(R.id.gridview);
        // Robolectric lays out nothing unless asked, and a GridView creates its cells only during
        // layout, so it is measured and given a 1000 by 2000 frame before its children are
        // counted.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getChildCount() == 4 && photos.getChildAt(1).isEnabled();
            }
        });
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        // Fragment commits run later on their own; executing them now lets the lookup by tag find
        // the photo viewer.
        detail.getSupportFragmentManager().executePendingTransactions();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("ViewPagerFragment") instanceof ViewPagerFragment);

        click(detail, R.id.lay_adress_map);
        intent = next(detail);
        TheBranchMapActivity map = start(TheBranchMapActivity.class, intent);
        click(map, R.id.btn_open_map);
        Uri geo = next(map).getData();
        assertEquals("geo", geo.getScheme());
        // Only the prefix is fixed: the coordinates come first, and anything after them in the URI
        // goes unchecked.
        assertTrue(geo.toString().startsWith("geo:39.92,116.46"));

        Thread.sleep(350); // xUtils' event binding drops a second click within 300 ms
        click(detail, R.id.rela_img_kefu);
        // The call goes through a confirmation dialog, and only its positive button starts the
        // ACTION_CALL intent.
        press(Dialog.BUTTON_POSITIVE);
        intent = next(detail);
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:010-00000001", intent.getDataString());
    }

    @Test
    public void doctorTabShowsExpertsByDepartment() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_tab_bottom_ask_doctor);
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview_horizontal);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three experts are expected before any department is picked.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3;
            }
        });
        click(main, R.id.tv_keshi);
        // The department picker is a PopupWindow rather than a dialog, so it is reached through
        // the application shadow's latest popup.
        ListView departments = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
        // Choosing position 4 changes both the label and the request, after which the grid shrinks
        // to the single matching expert.
        departments.performItemClick(null, 4, 4);
        assertEquals("体检咨询", ((TextView) main.findViewById(R.id.tv_keshi)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void expertListFiltersAndSaysWhenNoneMatch() throws Exception {
        ProfessionalListActivity activity = start(ProfessionalListActivity.class);
        ListView experts = (ListView) activity.findViewById(R.id.profess_list);
        waitForItems(experts, 3);
        click(activity, R.id.bnt_keshi);
        ListView departments = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
        departments.performItemClick(null, 1, 1);
        waitForItems(experts, 1);
        click(activity, R.id.bnt_keshi);
        departments = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
        departments.performItemClick(null, 6, 6);
        // A department with no experts gives a toast instead of a new count, so the wait is on the
        // toast text.
        waitForToast("此条件查无专家数据!");

        // No user is stored in this test, so tapping an expert leads to LoginActivity.
        experts.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Stores a logged-in user, then copies the named expert's row from the backend table into a
     * HashMap, which is Serializable, for the listData extra. A name that matches no row fails the
     * test with an AssertionError that carries the name.
     */
    private Intent expert(String name) {
        loggedIn("13800138000", "abc123", "张三", "110101199003070011");
        for (Map<String, String> row : backend.table("experts")) {
            if (row.get("zjname").equals(name)) {
                return new Intent(RuntimeEnvironment.getApplication(), ProfessionalOneShowActivity.class)
                        .putExtra("listData", new HashMap<String, Object>(row));
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void expertPageShowsApprovedCommentsAndPostsARatedOne() throws Exception {
        ProfessionalOneShowActivity activity = start(ProfessionalOneShowActivity.class, expert("王医生"));
        // The header shows the expert's name directly followed by the title.
        assertEquals("王医生主任医师", ((TextView) activity.findViewById(R.id.profess_name)).getText().toString());
        assertEquals("从事内科临床工作二十年", ((TextView) activity.findViewById(R.id.text_jianjie)).getText().toString());
        final TextView count = (TextView) activity.findViewById(R.id.comment_num);
        // The count label is set once the comment reply is handled, so the test waits on it before
        // reading the list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "(2)".equals(count.getText().toString());
            }
        });
        // One more idle lets the RecyclerView lay out the rows that arrived together with the
        // count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.recyclerview_list);
        assertEquals(2, comments.getChildCount());
        // The bottom of the second row equals the list's height, so the list is sized to its two
        // rows with no space left over.
        assertEquals(comments.getHeight(), comments.getLayoutManager().getDecoratedBottom(comments.getChildAt(1)));
        // Creation times are shown down to the minute in yyyy-MM-dd HH:mm form, with no seconds.
        assertTrue(((TextView) comments.getChildAt(0).findViewById(R.id.tv_created)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        click(activity, R.id.my_comment);
        // ShadowDialog returns the most recent dialog of any kind, here the comment form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBarProfess)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.ratingBarManner)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.ratingBarService)).setRating(3);
        // Submitting ratings without text is refused at once with a toast, so no wait is needed.
        dialog.findViewById(R.id.img_dialog_submit).performClick();
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("很专业");
        dialog.findViewById(R.id.img_dialog_submit).performClick();
        waitForToast("发布评论成功，等待审核");
        // The last row of the comments table is the one just posted.
        Map<String, String> posted = backend.table("comments").get(backend.table("comments").size() - 1);
        assertEquals("很专业", posted.get("message"));
        // 4.0 is both the mean of the ratings 5, 4 and 3 and the manner rating alone, so this
        // check does not tell which one the app stores.
        assertEquals("4.0", posted.get("star"));
        // A new comment is stored as not yet examined, with examine set to 0.
        assertEquals("0", posted.get("examine"));
        // The expected nickname is the stored username with its middle four digits replaced by
        // stars.
        assertEquals("138****8000", posted.get("nickname"));

        click(activity, R.id.lay_profess_detial_dianhua);
        press(Dialog.BUTTON_POSITIVE);
        assertEquals("tel:400-123-4567", next(activity).getDataString());
        click(activity, R.id.lay_profess_detial_zaixian);
        // The online consultation entry opens the terms screen.
        assertEquals(TermsAgreementsActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void expertWithoutApprovedCommentsSaysSo() throws Exception {
        start(ProfessionalOneShowActivity.class, expert("孙医生"));
        // For this expert the test expects a toast instead of a comment list.
        waitForToast("此专家暂无评论,你可第一个评论哦");
    }

    @Test
    public void commentListShowsTheCommentsAndSendsOne() throws Exception {
        loggedIn("13800138000", "abc123", "张三", "110101199003070011");
        // The zjName extra picks the expert, and the posted row's zjname must match it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfessCommentListActivity.class).putExtra("zjName", "赵医生");
        ProfessCommentListActivity activity = start(ProfessCommentListActivity.class, intent);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.comment_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("请问需要空腹吗");
        click(activity, R.id.btn_send);
        waitForToast("发布评论成功，等待审核");
        Map<String, String> posted = backend.table("comments").get(backend.table("comments").size() - 1);
        assertEquals("赵医生", posted.get("zjname"));
        assertEquals("请问需要空腹吗", posted.get("message"));
    }
}
