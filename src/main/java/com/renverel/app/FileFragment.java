/*
 * Lists the pdf files of one report and keeps local copies of them in one folder on external
 * storage. initView takes the pdf list from the fragment arguments and shows it through a
 * FileListAdapter. A tap opens the local copy in a pdf viewer or, when there is none, asks whether
 * to download it; a long press deletes the local copy. Both handlers and downloadFile use
 * BASE_PATH plus the entry's pdf name as the path, so they always agree on where a file lives. A
 * download reports its progress in a dialog that onDestroy dismisses.
 */
package com.renverel.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.renverel.adapter.FileListAdapter;
import com.renverel.entity.MyPdfList;
import com.renverel.utis.FileUtils;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileFragment extends BaseFragment {
    /**
     * Ends in a separator so that a pdf name can be appended directly: for the name "a.pdf" the
     * path is the storage root, then companyreportfile/a.pdf.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "companyreportfile" + File.separator;
    @Bind(R.id.irc)
    IRecyclerView irc;
    @Bind(R.id.loadTip)
    LoadingTip loadTip;
    private FileListAdapter recycleViewAdapter;
    private List<MyPdfList> pdfLists;
    private OkHttpClient okHttpClient;
    //下载使用
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.file_fragment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        //接收CompanyReportDetail传来的bundle数据
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // When the fragment has no arguments, pdfLists stays null and is passed to the adapter
            // as null.
            pdfLists = arguments.getParcelableArrayList("pdfList");
            Toast.makeText(getContext(), arguments.toString(), Toast.LENGTH_LONG).show();
        }
        //绑定recycleView
        irc.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleViewAdapter = new FileListAdapter(getContext(), pdfLists);
        irc.setAdapter(recycleViewAdapter);
        //长按删除文件
        recycleViewAdapter.setOnItemLongClickLitener(new FileListAdapter.OnItemLongClickLitener() {
            @Override
            public void onItemLongClick(View view, int postion) {
                // The path is rebuilt from the entry at this index in pdfLists, so the adapter's
                // positions must follow that list's order.
                String path = BASE_PATH + pdfLists.get(postion).getPdfName();
                File file = new File(path);
                // The existence check goes through FileUtils using the path; the File object is
                // used only for the delete.
                if (FileUtils.fileIsExists(path)) {
                    file.delete();
                    Toast.makeText(getContext(), "已删除本地文件", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "请先下载文件", Toast.LENGTH_LONG).show();
                }
            }
        });
        //单击打开文件，未下载时提示下载
        recycleViewAdapter.setOnItemClickLitener(new FileListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int order) {
                // url and path are final because the dialog's button listener reads them after
                // this method has returned.
                final String url = pdfLists.get(order).getPdfUrl();
                final String path = BASE_PATH + pdfLists.get(order).getPdfName();
                File file = new File(path);
                if (FileUtils.fileIsExists(path)) {
                    Uri uri = Uri.fromFile(file);
                    //单击跳转到pdf阅读器等
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The pdf MIME type lets Android pick an app that can view pdf files; if none
                    // is installed, startActivity throws ActivityNotFoundException.
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Nothing is downloaded until the positive button is pressed; the negative
                    // button only dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确认下载" + pdfLists.get(order).getPdfName() + "吗?")
                            .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    downloadFile(url, path);
                                }
                            }).setNegativeButton("忍痛放弃", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view, and ButterKnife.bind then fills irc and loadTip on
        // this fragment from that root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * 使用xutil下载文件
     */
    private void downloadFile(String url, String path) {
        // Each download creates a new dialog and replaces this field, so onDestroy can reach only
        // the most recent one.
        progressDialog = new ProgressDialog(getContext());
        // The result toasts use the application's context, which stays when the user leaves.
        final Context context = getContext().getApplicationContext();

        // The response is saved straight to path, the same path that the tap and long-press
        // handlers check.
        RequestParams requestParams = new RequestParams(url);
        //设置文件保存路径
        requestParams.setSaveFilePath(path);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Every progress report sets up and shows the same dialog again. setMax and
                // setProgress take ints, so the long byte counts are cast and fit only while the
                // file is under 2^31 bytes.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("亲，努力下载中。。。");
                progressDialog.show();
                progressDialog.setMax((int)total);
                progressDialog.setProgress((int) current);

            }

            @Override
            public void onSuccess(File result) {
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                // The dialog is closed only after the success toast, and onError below follows the
                // same order.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Prints the stack trace, then tells the user to check the network and storage.
                ex.printStackTrace();
                Toast.makeText(context, "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The download goes on; its dialog goes with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
