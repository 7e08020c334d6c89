/*
 * Binds branch records, each a string-keyed map, to list rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. The caller hands in the records with setData before the list
 * asks for rows, and getCount, getItem and getView all read that list directly. Each row shows the
 * name, two phone lines and hours. Depending on the found flag, it then either loads the branch
 * picture through ImageLoader or shows a fixed background with an orange address line.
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

public class BranchListViewAdapter extends BaseAdapter{

	Context context = null;
	private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;
    //图片(背景)缓存
 	private final LruCache<Integer, Bitmap> mMemoryCache;
    
    public BranchListViewAdapter(Context context){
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
    
    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next redraw;
     * until this runs, getCount has no list to measure.
     */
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup group) {
		ViewHolder viewHolder;
		// A null convertView means no row is free for reuse, so a new one is inflated and its
		// child views are looked up once and cached in the tag; later calls skip findViewById.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.branch_list_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.hospitalName = (TextView)convertView.findViewById(R.id.hospitalName);
			viewHolder.hospitalAddress = (TextView)convertView.findViewById(R.id.hospitalAddress);
			viewHolder.hospitalPhone = (TextView)convertView.findViewById(R.id.hospitalPhone);
			viewHolder.hospitalTime = (TextView)convertView.findViewById(R.id.hospitalTime);
			viewHolder.hospitalImage = (ImageView)convertView.findViewById(R.id.hospitalImage);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Every map must hold non-null values for branchname, bgphoe, orderphone, checktime, found
		// and picture, since each is read with toString.
		viewHolder.hospitalName.setText(list.get(postion).get("branchname").toString());
		viewHolder.hospitalAddress.setText("报告查询 : " + list.get(postion).get("bgphoe").toString());
		viewHolder.hospitalPhone.setText("体检预约 : " + list.get(postion).get("orderphone").toString());
		viewHolder.hospitalTime.setText("开检时间 : " + list.get(postion).get("checktime").toString());
		
		// Only the exact string "1" takes the picture branch; any other value, such as "0" or "",
		// gets the fixed background.
		if(list.get(postion).get("found").toString().equals("1")){
			// A recycled row may still carry the placeholder background and the orange address.
			viewHolder.hospitalImage.setBackgroundResource(0);
			viewHolder.hospitalAddress.setTextColor(viewHolder.hospitalPhone.getTextColors());
			ImageLoader.getInstance().displayImage(list.get(postion).get("picture").toString(), viewHolder.hospitalImage);
		}
		else{
			// A recycled row may still show, or still be loading, another branch's picture.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.hospitalImage);
			viewHolder.hospitalImage.setImageDrawable(null);
			viewHolder.hospitalImage.setBackgroundResource(R.mipmap.branch_choujian_beijing);
			viewHolder.hospitalAddress.setTextColor(context.getResources().getColor(R.color.orange));
		}
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView hospitalName;
		public TextView hospitalAddress;
		public TextView hospitalPhone;
		public TextView hospitalTime;
		public ImageView hospitalImage;
	}

}
