/*
 * Auto-advancing image carousel: a ViewPager filled from a list of LannerBean items, each page
 * loading its image with Universal Image Loader and reporting clicks to an optional listener.
 * setLannerBeanList installs the adapter and starts a Runnable that moves one page forward every
 * 3000 ms and then posts itself again. Detaching from the window stops it.
 */
package com.renverel.gadget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renverel.entity.LannerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页轮播图, 每3秒自动翻页
 */
public class Lanner extends FrameLayout {
	private ViewPager viewPager;
	private List<LannerBean> lannerBeans;
	private OnLannerItemClickListener listener;
	private Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps from the last page back to the first. For example, with 4 items,
			// page 3 goes to (3+1)%4 = 0.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % lannerBeans.size());
			postDelayed(this, 3000);
		}
	};

	public Lanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setLannerBeanList(List<LannerBean> list) {
		lannerBeans = list;
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return lannerBeans.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final LannerBean bean = lannerBeans.get(position);
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(bean.getImageUrl(), imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// listener is read at click time, so a listener set after the adapter
						// still receives clicks.
						if (listener != null) {
							listener.click(v, bean);
						}
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Removing any earlier post first keeps a repeated call from running two timers at once.
		removeCallbacks(turnPage);
		postDelayed(turnPage, 3000);
	}

	public void setOnLannerItemClickListener(OnLannerItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnPage);
		super.onDetachedFromWindow();
	}

	public interface OnLannerItemClickListener {
		void click(View view, LannerBean lb);
	}
}
