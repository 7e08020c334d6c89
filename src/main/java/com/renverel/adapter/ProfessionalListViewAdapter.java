/*
 * Feeds a ListView of experts from the list of maps given to setData, showing a name, a level, a
 * second text field, a specialty line with a label in front, and a photo. getView inflates
 * professional_list_item only for new rows, keeps the five child views in a ViewHolder set as the
 * row's tag, and reads that holder back on recycled rows instead of searching again. Each value is
 * read with toString, so every key used must be present and non-null in every map. getCount
 * dereferences the list, so setData must come first.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ProfessionalListViewAdapter extends BaseAdapter {


    Context context = null;

    private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;

    private final LruCache<Integer, Bitmap> mMemoryCache;

    public ProfessionalListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        //初始化缓存大小
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Sized as in the people list: capacity equals the whole heap limit in KB, and each bitmap
        // counts as its byte size divided by 1024.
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
        return position;

    }

    //专家填充列表
    @Override
    public View getView(int postion, View listView, ViewGroup parent) {
        ViewHolder holder = null;
        if (listView == null) {
            // Inflating with a null parent drops the layout attributes on the item's root, so the
            // ListView supplies default layout params.
            listView = layoutInflater.inflate(R.layout.professional_list_item, null);
            holder = new ViewHolder();
            holder.text_name_item=((TextView) listView.findViewById(R.id.text_name_item));
            holder.text_jibie_item=((TextView) listView.findViewById(R.id.text_jibie_item));
            holder.text_keshi_item=((TextView) listView.findViewById(R.id.text_keshi_item));
            holder.text_shanchang_item=((TextView) listView.findViewById(R.id.text_shanchang_item));
            holder.doctotImage=((ImageView) listView.findViewById(R.id.doctotImage));
            listView.setTag(holder);
        } else {
            // The cast relies on every row view having been created by this method with its holder
            // as the tag.
            holder=(ViewHolder)listView.getTag();
        }
        holder.text_name_item.setText(list.get(postion).get("zjname").toString());
        holder.text_jibie_item.setText(list.get(postion).get("level").toString());
        holder.text_keshi_item.setText(list.get(postion).get("agood").toString());
        // kssummary is trimmed before the label is put in front, so stray spaces at its start
        // don't open a gap after the label.
        holder.text_shanchang_item.setText("擅长: " + list.get(postion).get("kssummary").toString().trim());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader loads the image into the view asynchronously; the singleton must have been
        // configured with init before its first use.
        imageLoader.displayImage(list.get(postion).get("zjimg").toString(),holder.doctotImage);

        return listView;
    }
     public static class ViewHolder{
        public TextView text_name_item;
        public TextView text_jibie_item;
        public TextView text_keshi_item;
        public TextView text_shanchang_item;
        public ImageView doctotImage;

    }
}
