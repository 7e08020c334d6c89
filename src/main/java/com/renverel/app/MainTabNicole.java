/*
 * A tab that only opens other screens: onCreateView inflates the layout, and initView connects
 * three views to onClick, which starts an activity chosen by view id. The image and the check row
 * both open NicoleCategroyActivity, and the fast-access row opens PeopleFastActivity.
 */
package com.renverel.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MainTabNicole extends Fragment implements View.OnClickListener{  
	
	private View rootView ;
	private ImageView img_nicole;
	private RelativeLayout layout_people_fast,layout_check;
	private Intent intent;
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
    	rootView = inflater.inflate(R.layout.main_tab_nicole, container, false);
    	initView();
        return rootView;  
    }  
    
    /**
     * Needs rootView from onCreateView first, because every lookup goes through it.
     */
    public void initView(){
    	img_nicole = (ImageView) rootView.findViewById(R.id.img_nicole);
    	layout_people_fast = (RelativeLayout) rootView.findViewById(R.id.layout_people_fast);
    	layout_check =  (RelativeLayout) rootView.findViewById(R.id.layout_check);
    	img_nicole.setOnClickListener(this);
    	layout_people_fast.setOnClickListener(this);
    	layout_check.setOnClickListener(this);
    	
    }

    
    //点击事件
	@Override
	public void onClick(View v) {
		// Ids not connected in initView fall to default and do nothing.
		switch (v.getId()) {
		case R.id.layout_check:
			intent = new Intent(getActivity(), NicoleCategroyActivity.class);
			startActivity(intent);
			break;
		case R.id.img_nicole:
			intent = new Intent(getActivity(), NicoleCategroyActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_people_fast:
			intent = new Intent(getActivity(), PeopleFastActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}  
    
}
