/*
 * Feeds a ListView with rows built from the list of string-keyed maps given to setData, each row
 * showing a title, a time text and a thumbnail. getView inflates people_list_item only when no
 * recycled row is passed in, keeps its three child views in a ViewHolder stored as the row's tag,
 * then fills them from the map at that position. The list starts as null and getCount reads it
 * directly, so setData must run before the adapter is attached. Thumbnails load through the shared
 * ImageLoader singleton.
 */
package com.renverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.utis.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class PeopleFastListViewAdapter extends BaseAdapter {


    Context context = null;

    private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;

    private final LruCache<Integer, Bitmap> mMemoryCache;

    public PeopleFastListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        //初始化缓存大小
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Capacity is counted in kilobytes on both sides: the heap limit is divided by 1024, and
        // so is each bitmap's byte size. For example, a 100x100 ARGB_8888 bitmap has 400-byte
        // rows, so 40,000 bytes, counted as 39 after integer division.
        mMemoryCache = new LruCache<Integer, Bitmap>(maxMemory) {
            protected int sizeOf(Integer key, Bitmap bitmap) {

                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;

    }

    @Override
    public View getView(int postion, View listView, ViewGroup parent) {
        ViewHolder holder = null;
        if (listView == null) {
            listView = layoutInflater.inflate(R.layout.people_list_item, null);
            holder = new ViewHolder();
            holder.text_title=((TextView) listView.findViewById(R.id.text_zixun_title));
            holder.text_time=((TextView) listView.findViewById(R.id.text_zixun_time));
            holder.img_pic=((ImageView) listView.findViewById(R.id.img_pic));
            listView.setTag(holder);
        } else {
            holder=(ViewHolder)listView.getTag();
        }
        // shijian must be a numeric string or Long.parseLong throws NumberFormatException. The
        // number is formatted to a date string first, and DateUtils.getTime then turns that string
        // into the displayed text. A missing key makes toString throw NullPointerException.
        String date = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(list.get(postion).get("shijian").toString()));
        holder.text_title.setText(list.get(postion).get("title").toString());
        holder.text_time.setText(DateUtils.getTime(date));
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(list.get(postion).get("thumb").toString(),holder.img_pic);

        return listView;
    }

    public static class ViewHolder{
        public TextView text_title;
        public TextView text_time;
        public ImageView img_pic;

    }
}
