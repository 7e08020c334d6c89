/*
 * Lists the user's check-up reports, one row per map, showing package name, barcode, date and
 * branch, with row icons alternating between two backgrounds. Rows are recycled through a
 * ViewHolder in the tag, and setData must supply the list before the list view asks for its count.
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

import java.util.List;
import java.util.Map;

public class MyReportListViewAdapter extends BaseAdapter{

	Context context = null;
	private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;
    //图片(背景)缓存
 	private final LruCache<Integer, Bitmap> mMemoryCache;
    
    public MyReportListViewAdapter(Context context){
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
			convertView = layoutInflater.inflate(R.layout.my_report_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.teReportName   = (TextView)convertView.findViewById(R.id.list_item_textview);
			viewHolder.teReportNumber = (TextView)convertView.findViewById(R.id.list_tv_reportbianhao);
			viewHolder.teReportDate   = (TextView)convertView.findViewById(R.id.list_tv_date);
			viewHolder.teReportFenYuan= (TextView)convertView.findViewById(R.id.list_tv_fenyuan);
			viewHolder.img_Order    = (ImageView)convertView.findViewById(R.id.list_item_imageview);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// mealtypename and barcode must be non-null, since both are read with toString.
		viewHolder.teReportName.setText(list.get(postion).get("mealtypename").toString());
		viewHolder.teReportNumber.setText(list.get(postion).get("barcode").toString());
		
		String reportDate = list.get(postion).get("time").toString();
		// Keeps the first 11 characters, so a time in yyyy-MM-dd HH:mm:ss form keeps yyyy-MM-dd
		// and the space after it. A string shorter than 11 characters throws
		// StringIndexOutOfBoundsException.
		reportDate = reportDate.substring(0, 11);
		viewHolder.teReportDate.setText(reportDate);
		
		String reportFenGuan =list.get(postion).get("fy").toString();
		
		// The fy codes "0" to "9" become branch names; any other code has no case and is shown as
		// received, so "12" shows as "12".
		switch (reportFenGuan) {
		case "0":
			reportFenGuan = "北京朝阳分院";
			break;
		case "1":
			reportFenGuan = "天津河西分院";
			break;
		case "2":
			reportFenGuan = "天津河东分院";
			break;
		case "3":
			reportFenGuan = "天津华苑分院";
			break;
		case "4":
			reportFenGuan = "天津虹桥分院";
			break;
		case "5":
			reportFenGuan = "江苏无锡分院";
			break;
		case "6":
			reportFenGuan = "重庆奥体分院";
			break;
		case "7":
			reportFenGuan = "河南郑州弘大分院";
			break;
		case "8":
			reportFenGuan = "河南郑州郑东分院";
			break;
		case "9":
			reportFenGuan = "重庆园博园分院";
			break;
		}
		
		viewHolder.teReportFenYuan.setText("体检分院 : " + reportFenGuan);
		
		// Even positions use the first background and odd ones the second, so rows 0, 1, 2 get
		// first, second, first. The choice depends on position alone and is redone on every bind,
		// which keeps recycled rows right.
		if(postion % 2 == 0){
			viewHolder.img_Order.setBackgroundResource(R.mipmap.ico_my_report_beijing);
		}
		else{
			viewHolder.img_Order.setBackgroundResource(R.mipmap.ico_my_report_beijing2);
		}
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView teReportName;
		public TextView teReportNumber;
		public TextView teReportDate;
		public TextView teReportFenYuan;
		public ImageView img_Order;
	}

}
