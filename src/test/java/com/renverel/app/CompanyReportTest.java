/*
 * Walks the company report screens. The list is already filled when setup returns, and its second
 * row opens the detail screen with its data in a bundle. On the detail's files tab, tapping a row
 * asks to download the PDF to external storage, tapping it again opens the file, and a long press
 * deletes it. The last part points the proxy at a socket that accepts but never replies, destroys
 * the activity mid-download and expects the failure toast. Rows are fetched through row, which
 * keeps laying the list out until the holder exists.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Company reports, their info tab and their files tab (download, open, delete). */
public class CompanyReportTest extends AppTestBase {

    /**
     * RecyclerView binds holders only during layout, and Robolectric never lays views out on its
     * own, so each poll measures and lays the list out before asking for the holder; null means
     * the position is not there yet.
     */
    private static RecyclerView.ViewHolder row(final RecyclerView list, final int position) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listDetailAndFiles() throws Exception {
        CompanyReportList list = start(CompanyReportList.class);
        RecyclerView companies = (RecyclerView) list.findViewById(R.id.irc);
        // No wait: the company list is filled during setup.
        assertEquals(2, companies.getAdapter().getItemCount());
        row(companies, 1).itemView.performClick();
        Intent intent = next(list);
        assertEquals("501", intent.getBundleExtra("listBean").getString("totalNumber"));

        // Built directly rather than through start, so the controller stays at hand to pause, stop
        // and destroy the screen at the end.
        ActivityController<CompanyReportDetail> screen = Robolectric.buildActivity(CompanyReportDetail.class, intent).setup();
        final CompanyReportDetail detail = screen.get();
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        assertEquals("我的文件", tabs.getTabAt(1).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.teet)).getText().toString().contains("心灵鸡汤一堆说明1"));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment at index 1 is the files page behind the second tab.
        RecyclerView files = (RecyclerView) ((FileFragment) detail.getSupportFragmentManager().getFragments().get(1))
                .getView().findViewById(R.id.irc);
        final File local = new File(Environment.getExternalStorageDirectory(), "companyreportfile/20150百度分公司体检报告.pdf");
        row(files, 0).itemView.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("下载成功");
        assertTrue(local.length() > 0);

        // With the file now on disk, the same tap opens it with a view intent instead of asking to
        // download.
        row(files, 0).itemView.performClick();
        Intent open = next(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());

        row(files, 0).itemView.performLongClick();
        assertEquals("已删除本地文件", ShadowToast.getTextOfLatestToast());
        assertTrue(!local.exists());

        // leaving while the file downloads, from a host that answers only after that
        ServerSocket host = new ServerSocket(0);
        // Each later HTTP request in this test now connects to this socket, which never writes a
        // reply.
        System.setProperty("http.proxyPort", String.valueOf(host.getLocalPort()));
        row(files, 0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // accept returns once the download has connected, so the activity is torn down while the
        // request is in flight.
        Socket download = host.accept();
        screen.pause().stop().destroy();
        host.close();
        // Closing both ends makes the pending read fail, and the failure toast is expected even
        // after the screen is gone.
        download.close();
        waitForToast("下载失败，请检查网络和SD卡");
    }
}
