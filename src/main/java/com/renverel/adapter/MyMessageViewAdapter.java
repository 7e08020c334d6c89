/*
 * Lists the user's messages; each row shows a title, a formatted time, a description and a picture
 * loaded from a URL, all read from one map per message. Rows are inflated only when none is free
 * for reuse, and they keep their four views in a ViewHolder in the tag. setData supplies the list
 * by reference and must be called before the list view asks for its count.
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

/**
 * 我的消息adapter
 *
 */
public class MyMessageViewAdapter extends BaseAdapter{

	Context context = null;
	private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;
    //图片(背景)缓存
 	private final LruCache<Integer, Bitmap> mMemoryCache;
    
    public MyMessageViewAdapter(Context context){
    	this.context = context;
    	this.layoutInflater = LayoutInflater.from(context);
    	
    	//获取应用程序可用的最大可用内存
    	final int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);
    	//maxSize代表LruCache拥有的最大内存，并且单位必须要和sizeOf()中的单位一致
    	mMemoryCache = new LruCache<Integer, Bitmap>(maxMemory){
    		//在每次存入缓存的时候调用，测量每个Bitmap的大小
    		protected int sizeOf(Integer key, Bitmap bitmap) {
    			return (bitmap.getRowBytes()*bitmap.getHeight())/1024;
    		}
    	};
    }
    
    public void setData(List<Map<String, Object>> data){
    	this.list = data;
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
		// Ids equal positions, so they change when the list changes.
		return position;
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup group) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.my_message_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.text_title = (TextView)convertView.findViewById(R.id.text_message_title);
			viewHolder.text_time = (TextView)convertView.findViewById(R.id.text_message_time);
			viewHolder.text_content = (TextView)convertView.findViewById(R.id.text_message_content);
			viewHolder.img_pic = (ImageView)convertView.findViewById(R.id.img_pic);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		String dateStr = "yyyy-MM-dd HH:mm:ss"; //日期格式
        // shijian must parse as a long, or Long.parseLong throws NumberFormatException; the number
        // and the pattern go to DateUtils.formatData.
        long time = Long.parseLong(list.get(postion).get("shijian").toString());
        String result = DateUtils.formatData(dateStr,time);
        // title, description and pic must be present and non-null, since each is read with
        // toString.
        viewHolder.text_title.setText(list.get(postion).get("title").toString());
        viewHolder.text_time.setText(result);
        viewHolder.text_content.setText(list.get(postion).get("description").toString());
        // ImageLoader loads the pic string into img_pic in the background, so the row is returned
        // before the image arrives.
        ImageLoader.getInstance().displayImage(list.get(postion).get("pic").toString(), viewHolder.img_pic);
        
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView text_title;
		public TextView text_time;
		public TextView text_content;
		public ImageView img_pic;
	}

}
