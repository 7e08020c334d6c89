/*
 * A full-screen image viewer with swipe between images, built as a fragment whose whole view is a
 * black ViewPager created in code. The arguments must hold a string list under "imgs" and a start
 * index under "position"; getInstance attaches that bundle. Each page is a zoomable PhotoView
 * filled by the image loader, and tapping any page pops the fragment back stack.
 */
package com.renverel.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renverel.gadget.imagewidget.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏查看分院图片, 点击关闭
 */
public class ViewPagerFragment extends Fragment {

	/**
	 * Stores the bundle as the fragment's arguments, so they survive the fragment being recreated.
	 */
	public static ViewPagerFragment getInstance(Bundle bundle) {
		ViewPagerFragment fragment = new ViewPagerFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Final so the anonymous adapter can read it; the "imgs" key must be present.
		final List<String> imgs = getArguments().getStringArrayList("imgs");
		ViewPager viewPager = new ViewPager(getActivity());
		viewPager.setBackgroundColor(Color.BLACK);
		viewPager.setClickable(true);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the view itself, as returned from instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(getActivity());
				photoView.touchEnable(true);
				ImageLoader.getInstance().displayImage(imgs.get(position), photoView);
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This closes the viewer only when the fragment was added with a back
						// stack entry.
						getFragmentManager().popBackStack();
					}
				});
				// The pager needs the page added to the container before it returns it.
				container.addView(photoView);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view lets the pager drop pages that fall outside its offscreen
				// limit.
				container.removeView((View) object);
			}
		});
		// Set after the adapter, so the index is checked against the image count; a missing
		// "position" key gives 0.
		viewPager.setCurrentItem(getArguments().getInt("position"));
		return viewPager;
	}
}
