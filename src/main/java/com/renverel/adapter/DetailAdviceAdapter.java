/*
 * Shows one check-result row per map: item name, result, unit, limit range and hint, each copied
 * as text from the key of the same name. Rows are recycled through a ViewHolder kept in each row's
 * tag. setData must supply the list before the list view asks for its count.
 */
package com.renverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renverel.app.R;

import java.util.List;
import java.util.Map;

public class DetailAdviceAdapter extends BaseAdapter{

	Context context = null;
	private List<Map<String, Object>> list = null;
    private LayoutInflater layoutInflater;
    
    public DetailAdviceAdapter(Context context){
    	this.context = context;
    	this.layoutInflater = LayoutInflater.from(context);
    }
	
    /**
     * Keeps the caller's list by reference rather than copying it.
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
		// Ids equal positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row has its five text views looked up; a recycled row gets them
		// back from its tag.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.detail_advice_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.teProName    = (TextView)convertView.findViewById(R.id.te_pro_name);
			viewHolder.teCheckResult = (TextView)convertView.findViewById(R.id.te_check_result);
			viewHolder.teUnit = (TextView)convertView.findViewById(R.id.te_unit);
			viewHolder.teLimitRange = (TextView)convertView.findViewById(R.id.te_limit_range);
			viewHolder.teResultHint   = (TextView)convertView.findViewById(R.id.te_result_hint);
			
			convertView.setTag(viewHolder);	
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// All five keys must be present with non-null values, since toString is called on each.
		viewHolder.teProName.setText(list.get(position).get("teProName").toString());
		viewHolder.teCheckResult.setText(list.get(position).get("teCheckResult").toString());
		viewHolder.teUnit.setText(list.get(position).get("teUnit").toString());
		viewHolder.teLimitRange.setText(list.get(position).get("teLimitRange").toString());
		viewHolder.teResultHint.setText(list.get(position).get("teResultHint").toString());
		
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView teProName;
		public TextView teCheckResult;
		public TextView teUnit;
		public TextView teLimitRange;
		public TextView teResultHint;
	}

}
