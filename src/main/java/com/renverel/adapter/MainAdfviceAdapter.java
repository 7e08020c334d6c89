/*
 * Lists advice entries as numbered rows, each with a title from ksname and body text from cvalue,
 * recycling rows through a ViewHolder in the tag. setData must be called before the list view asks
 * for its count.
 */
package com.renverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renverel.app.R;
import com.renverel.utis.Utils;

import java.util.List;
import java.util.Map;

public class MainAdfviceAdapter extends BaseAdapter{

	Context context = null;
	private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;
    
    public MainAdfviceAdapter(Context context){
    	this.context = context;
    	this.layoutInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; reused rows take them from the
		// tag.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.main_advice_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.te_title  = (TextView)convertView.findViewById(R.id.te_title);
			viewHolder.te_content    = (TextView)convertView.findViewById(R.id.te_content);
			viewHolder.te_order    = (TextView)convertView.findViewById(R.id.te_order);
			
			convertView.setTag(viewHolder);	
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Numbering starts at 1, so position 0 shows "1" and position 4 shows "5".
		int order = position + 1;
		viewHolder.te_order.setText(""+order);
		// Every "*" and ":" is removed from the title, so "*Diet:" becomes "Diet".
		String ksname = list.get(position).get("ksname").toString().replace("*", "").replace(":", "");
		viewHolder.te_title.setText(ksname);
		
		// The body is trimmed first, then passed through Utils.ToDBC, and that result through
		// Utils.StringFilter, in that order.
		String cvalue = list.get(position).get("cvalue").toString().trim();
		cvalue = Utils.StringFilter(Utils.ToDBC(cvalue));
		
		viewHolder.te_content.setText(cvalue);
		
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView te_title;
		public TextView te_content;
		public TextView te_order;
	}

}
