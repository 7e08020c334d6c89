/*
 * Lists company report rows built in memory and opens the detail screen for the row that is
 * tapped. initView first makes one list of two pdf entries, then two CompanyListBean rows that
 * both point to it, and gives the rows to a CompanyListAdapter on the IRecyclerView. A row click
 * copies that row's counts, tips and pdf list into a Bundle under "listBean", using the key names
 * that CompanyReportDetail reads back. The back image closes the screen.
 */
package com.renverel.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.renverel.adapter.CompanyListAdapter;
import com.renverel.entity.CompanyListBean;
import com.renverel.entity.MyPdfList;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用:企业体检报告列表
 */
public class CompanyReportList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @Bind(R.id.irc)
    IRecyclerView irc;
    private CompanyListAdapter recycleViewAdapter;
    @Bind(R.id.loadTip)
    LoadingTip loadTip;
    @Bind(R.id.company_back)
    ImageView company_back;


    @Override
    public int getLayoutId() {
        return R.layout.company_report_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        SetStatusBarColor(ContextCompat.getColor(this,R.color.green));
        //传pdf需要跳转到附件fragment所需数据List<MyPdfList>
        List<MyPdfList> pdflist = new ArrayList<>();
        // Two entries with i = 0 and 1, and the url number is i + 1, so entry 0 ends in "01.pdf"
        // and entry 1 ends in "02.pdf".
        for (int i = 0; i < 2; i++) {
            MyPdfList pdfs = new MyPdfList();
            pdfs.setPdfName("2015" + i + "百度分公司体检报告.pdf");
            pdfs.setPdfUrl("http://files.example/bgpdf/2016zshyjy0" + (i + 1) + ".pdf");
            pdflist.add(pdfs);
        }

        //传CompanyListBean类，其中包含pdflist
        //模拟数据
        final List<CompanyListBean> listBeans = new ArrayList<>();
        // Both rows get the same pdflist instance, so a change to that list shows up in both rows.
        for (int i = 0; i < 2; i++) {
            CompanyListBean listBean = new CompanyListBean();
            listBean.setCompanyId(i);
            listBean.setCompanyName("百度分公司" + i);
            listBean.setCompanyReportTime("201" + i + "5");
            // The counts are strings built by concatenation, not sums: for i = 1 this gives "501",
            // "201" and "301".
            listBean.setTotalNumber("50" + i);
            listBean.setHaveNumber("20" + i);
            listBean.setNotNumber("30" + i);
            listBean.setTips("心灵鸡汤一堆说明" + i);
            listBean.setPdfList(pdflist);
            listBeans.add(listBean);
        }
        Log.w("listBeans==", listBeans.toString());


        irc.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same final listBeans that the click handler below indexes by
        // position.
        recycleViewAdapter = new CompanyListAdapter(this, listBeans);
        irc.setAdapter(recycleViewAdapter);
        irc.setOnRefreshListener(this);
        irc.setOnLoadMoreListener(this);

        recycleViewAdapter.setOnItemClickLitener(new CompanyListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getApplicationContext(),CompanyReportDetail.class);
                Bundle bundle=new Bundle();
                // Reads the clicked row from listBeans by the position the adapter reports.
                bundle.putString("totalNumber",listBeans.get(position).getTotalNumber());
                bundle.putString("haveNumber",listBeans.get(position).getHaveNumber());
                bundle.putString("notNumber",listBeans.get(position).getNotNumber());
                bundle.putString("tips",listBeans.get(position).getTips());
                // putParcelableArrayList needs an ArrayList, so the List is cast. The cast holds
                // only if getPdfList returns an ArrayList, and the list set above is one.
                bundle.putParcelableArrayList("pdfList",(ArrayList)listBeans.get(position).getPdfList());
                intent.putExtra("listBean",bundle);
                startActivity(intent);
            }
        });

        //返回按钮监听事件
        company_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAfterTransition exists only from API 21 (Lollipop), so older versions fall
                // back to plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                }else{
                    finish();
                }
            }
        });
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore(View loadMoreView) {
    }

}
