package com.renverel.gadget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 测量全部条目, 用于ScrollView中的RecyclerView
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(true);
	}
}
