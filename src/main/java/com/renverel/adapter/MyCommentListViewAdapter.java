/*
 * Shows the user's own comments as list rows: nickname, formatted time, message, review state, the
 * expert's name and summary, both pictures, and an optional reply panel. Each row's views are
 * looked up once and kept in a ViewHolder in the tag. Because rows are reused, every branch sets
 * its views both ways to clear values left by an earlier row. The list comes in through setData,
 * which must run before the list view asks for its count.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.utis.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class MyCommentListViewAdapter extends BaseAdapter{

	Context context = null;
	private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;
    //图片(背景)缓存
 	private final LruCache<Integer, Bitmap> mMemoryCache;
    
    public MyCommentListViewAdapter(Context context){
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
		return position;
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup group) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.my_comment_list_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.tv_title    = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.tv_created  = (TextView)convertView.findViewById(R.id.tv_created);
			viewHolder.tv_examine  = (TextView)convertView.findViewById(R.id.tv_examine);
			viewHolder.tv_content  = (TextView)convertView.findViewById(R.id.tv_content);
			viewHolder.tv_zj_name  = (TextView)convertView.findViewById(R.id.tv_zj_name);
			viewHolder.tv_zj_shanchang = (TextView)convertView.findViewById(R.id.tv_zj_shanchang);
			viewHolder.tv_reply = (TextView)convertView.findViewById(R.id.tv_reply);
			viewHolder.iv_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
			viewHolder.iv_zj = (ImageView)convertView.findViewById(R.id.iv_zj);
			viewHolder.rela_reply = (RelativeLayout)convertView.findViewById(R.id.rela_reply);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The reply panel shows only when the reply text is neither empty nor the literal string
		// "null". Otherwise it is set to GONE, so a reused row neither keeps an earlier reply nor
		// leaves blank space.
		String reply = list.get(postion).get("reply").toString();
		if (!reply.equals("null") && !reply.equals(null) && !reply.equals("")) {
			viewHolder.rela_reply.setVisibility(View.VISIBLE);
			viewHolder.tv_reply.setText(reply);
		} else {
			viewHolder.rela_reply.setVisibility(View.GONE);
		}
		
		// Only "1" counts as approved and is drawn in orange; any other value shows the pending
		// text in blue. Both branches set the colour because a reused row may hold the other one.
		if(list.get(postion).get("examine").toString().equals("1")){
			viewHolder.tv_examine.setText("评论已通过审核");
			viewHolder.tv_examine.setTextColor(context.getResources().getColor(R.color.orange));
		}
		else{
			viewHolder.tv_examine.setText("评论审核中...");
			viewHolder.tv_examine.setTextColor(context.getResources().getColor(R.color.blue));
		}
		
		viewHolder.tv_title.setText(list.get(postion).get("nickname").toString());
		
		String dateStr = "yyyy-MM-dd HH:mm:ss"; //日期格式
        // shijian must be a whole-number string; anything else makes Long.parseLong throw
        // NumberFormatException and the row fails. The number is passed with the pattern to
        // DateUtils.formatData.
        long time = Long.parseLong(list.get(postion).get("shijian").toString());
        String result = DateUtils.formatData(dateStr,time);
		viewHolder.tv_created.setText(result);
		
		viewHolder.tv_content.setText(list.get(postion).get("message").toString());
		viewHolder.tv_zj_name.setText(list.get(postion).get("zjname").toString());
		viewHolder.tv_zj_shanchang.setText(list.get(postion).get("kssummary").toString());

		// Both images load through ImageLoader in the background, from the userimg and zjimg
		// strings.
		ImageLoader.getInstance().displayImage(list.get(postion).get("userimg").toString(), viewHolder.iv_avatar);
		ImageLoader.getInstance().displayImage(list.get(postion).get("zjimg").toString(), viewHolder.iv_zj);
		return convertView;
	}
	
	public static class ViewHolder{
		/**
		 * Private, yet the enclosing adapter reads it directly, since Java lets an outer class
		 * reach private members of its nested class.
		 */
		private RelativeLayout rela_reply;
		public TextView tv_title;
		public TextView tv_created;
		public TextView tv_examine;
		public TextView tv_content;
		public TextView tv_zj_name;
		public TextView tv_zj_shanchang;
		public TextView tv_reply;
		public ImageView iv_avatar;
		public ImageView iv_zj;
	}

}
