/*
 * Shows one branch's details, passed in by the list screen. setupViews reads the "listData" map
 * and "positionId" from the intent extras, so it must run before initData, which copies the map's
 * values into the text views and loads the large picture. The position picks environment picture
 * paths from Utils, shown as a grid of fixed-size thumbnails through ImageAdapter. A thumbnail
 * stays disabled until its image loads, and tapping an enabled one opens ViewPagerFragment over
 * the content view with every image URL and every cell's position info. getEvent handles the back,
 * map, online booking and call taps, all reading keys from the same map.
 */
package com.renverel.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renverel.adapter.ViewPagerFragment;
import com.renverel.gadget.NoScrollGridview;
import com.renverel.gadget.imagewidget.ImageInfo;
import com.renverel.gadget.imagewidget.PhotoView;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 分院详情
 *
 */
public class TheBranchDetailActivity extends FragmentActivity {

    @ViewInject(R.id.img_back)
    private ImageView img_back; //返回
    @ViewInject(R.id.big_fenyuan_img)
    private ImageView big_fenyuan_img;

    @ViewInject(R.id.te_yuyue_phone)
    private TextView te_yuyue_phone; //预约电话
    @ViewInject(R.id.te_kaijian_time)
    private TextView te_kaijian_time; //开门时间
    @ViewInject(R.id.te_zaocan)
    private TextView te_zaocan; //早餐供应
    @ViewInject(R.id.te_jianqu)
    private TextView te_jianqu; //检区说明
    @ViewInject(R.id.te_tingche)
    private TextView te_tingche; //停车
    @ViewInject(R.id.te_adress)
    private TextView te_adress; //分院地址
    @ViewInject(R.id.te_gognjiao)
    private TextView te_gognjiao; //公交路线
    @ViewInject(R.id.te_ditie)
    private TextView te_ditie; //地铁路线
    @ViewInject(R.id.te_biaozhi)
    private TextView te_biaozhi; //分院标志
    @ViewInject(R.id.te_fenyuan_title)
    private TextView te_fenyuan_title; //分院标题

    @ViewInject(R.id.lay_adress_map)
    private LinearLayout lay_adress_map;
    @ViewInject(R.id.scr_view)
    private ScrollView scr_view;
    @ViewInject(R.id.rela_img_zaixian)
    private RelativeLayout rela_img_zaixian; //在线预约
    @ViewInject(R.id.rela_img_kefu)
    private RelativeLayout rela_img_kefu; //客服电话

    /**
     * Extras of the intent that started this screen; read once in setupViews.
     */
    private Bundle bundle; //跳转页数据
    private Intent intent; //意图

    private ArrayList<String> imgList = new ArrayList<String>();
    private ArrayList<ImageInfo> imgImageInfos = new ArrayList<ImageInfo>();
    private NoScrollGridview gridView;

    /**
     * Branch fields keyed by strings such as "orderphone", "address" and "lat", filled in
     * setupViews and read by initData and getEvent. Each value is read through toString, so every
     * key used here must be present with a non-null value.
     */
    private HashMap<String, Object> list = new HashMap<String, Object>();

    /**
     * Shared by all grid cells: re-enables a cell once its bitmap has arrived, which lets the
     * isEnabled check in onItemClick open the viewer for it.
     */
    private ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            view.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.branch_list_detail);
        // Binds the @ViewInject fields and registers getEvent for the @Event ids; setupViews uses
        // scr_view, so this has to come first.
        x.view().inject(this);
        setupViews();
        // Must follow setupViews, because the map is only replaced there; with the initial empty
        // map every get would return null.
        initData();

    }

    /**
     * Fills each text view from the matching map key, then hands the "picture" URL to ImageLoader,
     * which loads it into the header image without blocking.
     */
    private void initData() {
        //预约电话
        te_yuyue_phone.setText(list.get("orderphone").toString());
        //开门时间
        te_kaijian_time.setText(list.get("checktime").toString());
        //提供早餐
        te_zaocan.setText(list.get("breakfast").toString());
        //检区说明
        te_jianqu.setText(list.get("checkarea").toString());
        //停车说明
        te_tingche.setText(list.get("park").toString());
        //地址
        te_adress.setText(list.get("address").toString());
        //公交
        te_gognjiao.setText(list.get("busline").toString());
        //地铁
        te_ditie.setText(list.get("metro").toString());
        //标志
        te_biaozhi.setText(list.get("sign").toString());
        //标题
        te_fenyuan_title.setText(list.get("branchname").toString());
        //图片
        ImageLoader.getInstance().displayImage(list.get("picture").toString(), big_fenyuan_img);


    }

    private void setupViews() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);

        bundle = this.getIntent().getExtras();
        // Replaces the empty map with the row map sent by TheBranchListActivity; the extra must be
        // a HashMap or the cast throws.
        list = (HashMap<String, Object>) bundle.get("listData");
        // Unboxed straight to int, so a missing "positionId" extra throws instead of defaulting.
        int position = (Integer) bundle.get("positionId");
        //环境的图片
        imgList = Utils.getEnvironmentPicpath(position);
        Log.i("init", list.get("orderphone").toString() + ",position" + position);

        // Posted so the scroll runs after the pending layout pass, once the content has been
        // measured; the screen then opens at the top.
        scr_view.post(new Runnable() {

            @Override
            public void run() {
                scr_view.scrollTo(0, 0);
            }
        });

        // 初始化九宫格图片展示
        gridView = (NoScrollGridview) findViewById(R.id.gridview);
        ImageAdapter adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells start disabled in getView, and only loadingListener enables them, so a tap
                // on a thumbnail that is still loading does nothing.
                if (view.isEnabled()) {
                    Bundle bundle = new Bundle();
                    //传递所有图片的访问地址
                    bundle.putStringArrayList("imgs", imgList);
                    //当前点击的位置信息
                    bundle.putParcelable("info", ((PhotoView) view).getInfo());
                    //当前点击位置索引
                    bundle.putInt("position", position);

                    //传递所有图片的位置信息
                    imgImageInfos.clear();
                    // Assumes the grid has one child per image at the same index, so child i
                    // describes imgList entry i.
                    for (int i = 0; i < imgList.size(); i++) {

                        imgImageInfos.add(((PhotoView) parent.getChildAt(i)).getInfo());
                    }
                    bundle.putParcelableArrayList("infos", imgImageInfos);
                    // Shows the viewer in place of the whole content view; adding to the back
                    // stack lets Back pop it and return to this detail screen.
                    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment").addToBackStack(null).commit();
                }
            }
        });

    }

    /**
     * 网络图片适配器
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new PhotoView on every call and ignores convertView, so no recycled cell
            // carries over another image's info or enabled state.
            PhotoView photoView = new PhotoView(TheBranchDetailActivity.this);

            //设置九拼图大小
            photoView.setLayoutParams(new AbsListView.LayoutParams((int) (100 * getResources().getDisplayMetrics().density), (int) (100 * getResources().getDisplayMetrics().density)));
            // Crops to fill the square cell; with density 2.0 the cell is 200 by 200 pixels.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //图片加载完成前不可点击
            photoView.setEnabled(false);
            // Asks for a thumbnail sized to the cell, which is smaller than the full image that
            // the viewer receives through imgList.
            String thumbnailUrl = getThumbnailImageUrl(imgList.get(position), 0, 0);
            // Shows a gray placeholder while loading and caches in memory and on disk;
            // loadingListener enables the cell when loading completes.
            ImageLoader.getInstance().displayImage(thumbnailUrl, photoView, new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.darker_gray).cacheInMemory(true).cacheOnDisk(true).build(), loadingListener);

            photoView.touchEnable(false);
            return photoView;
        }

    }

    // 点击事件处理
    @Event(value = {R.id.img_back, R.id.lay_adress_map, R.id.rela_img_kefu, R.id.rela_img_zaixian})
    private void getEvent(View v) {
        // Runs for the four view ids listed in @Event; ids not matched by a case are ignored.
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.lay_adress_map://地址
                // Hands the map screen the coordinates as strings, along with the address and
                // branch name for display.
                intent = new Intent(this, TheBranchMapActivity.class);
                //纬度
                intent.putExtra("mLat", list.get("lat").toString());
                //经度
                intent.putExtra("mLon", list.get("longitude").toString());
                intent.putExtra("address", list.get("address").toString());
                intent.putExtra("branchname", list.get("branchname").toString());
                startActivity(intent);
                break;
            case R.id.rela_img_zaixian://在线预约
                // Title and page URL, passed as one string array under "strs" for
                // TermsAgreementsActivity to show.
                String[] strs = new String[]{"在线预约", "http://wt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_ZOOSNET_ID&lng=cn&e=APP&p=APP%e9%97%ae%e5%8c%bb%e7%94%9f"};
                intent = new Intent(this, TermsAgreementsActivity.class);
                intent.putExtra("strs", strs);
                startActivity(intent);

                break;
            case R.id.rela_img_kefu://客服
                // Shows the "bgphoe" number first and dials only on confirm; ACTION_CALL places
                // the call directly, which Android allows only with the CALL_PHONE permission.
                new AlertDialog.Builder(this).setTitle("拨号").setMessage(list.get("bgphoe").toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + list.get("bgphoe").toString()));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
                break;
        }
    }

    /**
     * 获取缩略图
     *
     * @param width  未使用，宽度固定为100dp
     * @param height 未使用，高度固定为100dp
     */
    public String getThumbnailImageUrl(String imgUrl, int width, int height) {

        // Template whose tokens data1, data2 and data3 are replaced with the image URL, the width
        // and the height.
        String origImgReg =
                "http://imgsize.ph.126.net/?imgurl=data1_data2xdata3x0x85.jpg&enlarge=true";

        // The cell size of 100dp in pixels, e.g. density 1.5 gives 150, so the request reads
        // "...150x150x0x85.jpg".
        int srcWidth = (int) (100 * getResources().getDisplayMetrics().density);
        int srcHeight = (int) (100 * getResources().getDisplayMetrics().density);
        // data1 is replaced first, so text "data2" or "data3" inside imgUrl is replaced as well.
        // replaceAll reads '$' and '\' in the replacement specially, so a URL containing them is
        // not inserted literally.
        return origImgReg.replaceAll("data1", imgUrl)
                .replaceAll("data2", "" + srcWidth).replaceAll("data3", "" + srcHeight);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops ImageLoader's memory cache, including thumbnails cached with cacheInMemory(true);
        // the disk cache is kept.
        ImageLoader.getInstance().clearMemoryCache();
    }

}
