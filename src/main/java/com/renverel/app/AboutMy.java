/*
 * Shows the about screen and routes taps on its rows to other screens. initView runs from onCreate
 * after the layout is set; it colors the status bar and registers this activity as the click
 * listener of the back button and four rows. onClick switches on the view id. Back finishes the
 * screen. The introduction and user agreement rows open TermsAgreementsActivity with a
 * title-and-address array, but only when VRVUtils reports a connection. The team and contact rows
 * open their screens unconditionally.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

//关于我们
public class AboutMy extends Activity implements View.OnClickListener {
    /**
     * relativeLayout is the contact row; the other three are the introduction, agreement and team
     * rows.
     */
    private RelativeLayout relativeLayout,rlayout_jieshao,rlayout_xieyi,rel_development_team;
    /**
     * Reused by every navigation case; each case overwrites it before starting an activity.
     */
    private Intent intent;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_my);
        initView();
    }
    private void initView() {
        //修改状态栏颜色
        StatusBarUtil.setColor(AboutMy.this, getResources().getColor(R.color.green), 0);
       // 联系客服
        relativeLayout = (RelativeLayout) findViewById(R.id.rel_contact_callphone);
        relativeLayout.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        rlayout_jieshao=(RelativeLayout) findViewById(R.id.rlayout_jieshao);
        rlayout_jieshao.setOnClickListener(this);

        rlayout_xieyi=(RelativeLayout) findViewById(R.id.rlayout_xieyi);
        rlayout_xieyi.setOnClickListener(this);

        rel_development_team=(RelativeLayout) findViewById(R.id.rel_development_team);
        rel_development_team.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.rlayout_jieshao:
                //网络是否连接，如果没有连接不做跳转操作
                if(VRVUtils.isConnnected(this)) {
                    // Sent under the strs key as element 0 the screen title and element 1 the page
                    // address.
                    String[] strs = {"功能介绍", "http://bg.appserver.example/appadmin/index.php/12/27.html"};
                    intent = new Intent(AboutMy.this, TermsAgreementsActivity.class);
                    intent.putExtra("strs", strs);
                    startActivity(intent);
                }
                break;
            case R.id.rlayout_xieyi:
                //网络是否连接，如果没有连接不做跳转操作
                if(VRVUtils.isConnnected(this)) {
                    String[] strs = {"用户协议", "http://bg.appserver.example/yhxy.html"};
                    intent = new Intent(AboutMy.this, TermsAgreementsActivity.class);
                    intent.putExtra("strs", strs);
                    startActivity(intent);
                }
                break;
            case R.id.rel_development_team:
                intent = new Intent(AboutMy.this, DeveloperTeamActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_contact_callphone:
                intent = new Intent(AboutMy.this, ContactInformation.class);
                startActivity(intent);
                break;
        }
    }


}
