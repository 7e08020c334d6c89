/*
 * Shows one company report as two tabbed pages, fed by the Bundle that the list screen stores
 * under "listBean". initView copies the four count and tip strings into the arguments of a
 * BasicFragment and the pdf list into the arguments of a FileFragment. It then gives both pages
 * and their titles to a BaseFragmentAdapter on the ViewPager and links the TabLayout to it.
 * initView uses the bound toolbar, tabs and viewPager, so those fields must be set before it is
 * called.
 */
package com.renverel.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用:企业报告详解   两个 fragment ：基本信息 和 附件信息
 */
public class CompanyReportDetail extends BaseActivity {
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private BaseFragmentAdapter fragmentAdapter;
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.company_report_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        SetStatusBarColor(ContextCompat.getColor(this,R.color.green));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes this screen.
                finish();
            }
        });
        //接收CompanyReportList传来的bundle数据
        Intent intent = getIntent();
        // getBundleExtra returns null when the intent carries no "listBean" extra, and every read
        // below would then throw NullPointerException.
        bundle = intent.getBundleExtra("listBean");
        //添加Basicfragment
        Bundle bdBasic = new Bundle();
        // All four keys must be present, because getString returns null for a missing key and
        // calling toString on null throws.
        bdBasic.putString("totalNumber", bundle.getString("totalNumber").toString());
        bdBasic.putString("haveNumber", bundle.getString("haveNumber").toString());
        bdBasic.putString("notNumber", bundle.getString("notNumber").toString());
        bdBasic.putString("tips", bundle.getString("tips").toString());
        //添加FileFragment
        Bundle bdFile = new Bundle();
        // The pdf list is passed on under the same key that FileFragment reads back.
        bdFile.putParcelableArrayList("pdfList",bundle.getParcelableArrayList("pdfList"));



        // Titles and fragments go to the adapter as two parallel lists in the same order: index 0
        // is the basic page and index 1 is the file page.
        List<String> mCompanyTitleList = new ArrayList<>();
        mCompanyTitleList.add("企业信息");
        mCompanyTitleList.add("我的文件");

        List<Fragment> mCompanyFragmentList = new ArrayList<>();

        BasicFragment basicFragment = new BasicFragment();
        basicFragment.setArguments(bdBasic);
        FileFragment fileFragment = new FileFragment();
        fileFragment.setArguments(bdFile);
        mCompanyFragmentList.add(basicFragment);
        mCompanyFragmentList.add(fileFragment);

        fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mCompanyFragmentList, mCompanyTitleList);
        viewPager.setAdapter(fragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter now set on the pager, so it has to
        // come after setAdapter.
        tabs.setupWithViewPager(viewPager);

        setPageChangeListener();
    }


    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


}
