/*
 * Lists branches fetched by UserHttp.getBranchListInfo. The reply arrives at getBranchListHandler
 * as message 1 carrying a serializable "list" in its data; the handler passes it to
 * BranchListViewAdapter and stops the refresh spinner. Message 1001 swaps the list for a loading
 * text, and onCreate and pull-to-refresh send it only when VRVUtils reports a connection. Tapping
 * a row whose "found" value equals "1" opens TheBranchDetailActivity with that row's map and
 * position; any other row shows a toast.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.adapter.BranchListViewAdapter;
import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TheBranchListActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView img_back; //返回
    private ListView branch_list; //列表组件
    private BranchListViewAdapter adapter; //适配器

    private Bundle bundle; //跳转页数据
    private Intent intent; //意图
    private Toast toast;

    /**
     * Rows from the last reply; the handler replaces this reference, and click positions index
     * into it.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private SwipeRefreshLayout mSwipeLayout;

    private TextView tv_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.branch_list);
        setupViews();
        // The request is sent whether or not a connection exists; loading() only switches the
        // visible views.
        getListData();
        loading();
    }

    private void setupViews() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);

        img_back = (ImageView) findViewById(R.id.img_back);
        branch_list = (ListView) findViewById(R.id.branch_list);
        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
        tv_loading = (TextView) findViewById(R.id.tv_loading);

        //设置刷新监听
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_green_dark,
                android.R.color.holo_red_light);
        //给点击监听
        img_back.setOnClickListener(this);

        // Not attached to the list until the first reply, so the list stays empty before then.
        adapter = new BranchListViewAdapter(TheBranchListActivity.this);

        branch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row must be a HashMap, since the cast fails otherwise and the map travels
                // as a Serializable extra. Its "found" value must be non-null for equals to be
                // called on it.
                HashMap<String, Object> listData = (HashMap<String, Object>) list.get(position);
                if (listData.get("found").equals("1")) {
                    intent = new Intent(TheBranchListActivity.this, TheBranchDetailActivity.class);
                    intent.putExtra("listData", listData);
                    // The detail screen uses this index to choose which environment pictures to
                    // show, so the row order has to match those pictures.
                    intent.putExtra("positionId", position);
                    Log.i("positionId", "" + position);
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(getApplicationContext(), "暂无更多内容", Toast.LENGTH_SHORT);
                    //设置位置
                    toast.setGravity(Gravity.BOTTOM, 0, 150);
                    toast.show();
                }

            }
        });


    }

    private void loading() {
        // When offline, shows the list as it is and stops the spinner instead of showing the
        // loading text.
        if (VRVUtils.isConnnected(this)) {
            getBranchListHandler.sendEmptyMessage(1001);
        } else {
            branch_list.setVisibility(View.VISIBLE);
            tv_loading.setVisibility(View.GONE);
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * 调用接口查询分院列表数据
     */
    private void getListData() {
        UserHttp.getBranchListInfo(getBranchListHandler);
    }

    private Handler getBranchListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    branch_list.setVisibility(View.VISIBLE);
                    tv_loading.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // The adapter receives this same list object, so clicks and displayed rows
                    // refer to the same data.
                    list = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
                    System.out.println("list.size;" + list.size() + "   TheBranchListActivity-----");
                    adapter.setData(list);
                    // Setting the adapter again on each reply redraws the list from its first row.
                    branch_list.setAdapter(adapter);
                    mSwipeLayout.setRefreshing(false);
                    break;

                case 1001:
                    branch_list.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onRefresh() {
        // A refresh while offline only stops the spinner; no request is made.
        if (VRVUtils.isConnnected(this)) {
            getBranchListHandler.sendEmptyMessage(1001);
            getListData();
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}
