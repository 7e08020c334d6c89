/*
 * Shows one report's details as two tabs: main advice and detail advice. setDefaultFragment copies
 * ten string extras from the launching Intent into a single Bundle, which becomes the arguments of
 * both fragments, and then shows FragmentMainAdvice. The segment control swaps the container
 * between the two fragments. Each fragment is created only once and then kept in a field for
 * reuse, so data must already be built before a tab is tapped.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.renverel.gadget.SegmentControlView;
import com.renverel.utis.StatusBarUtil;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class MyReportDetailsActivity extends Activity implements
		View.OnClickListener {
	private FragmentMainAdvice mainAdviceFragment;
	// Holds the report fields both fragments need; it is built once in setDefaultFragment.
	private Bundle data;
	private ImageView report_details_back;
	private FragmentDetailAdvice detailAdviceFragment;
	private SegmentControlView segmentControlView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_report_details);
		FindById();
		// 默认
		setDefaultFragment();
		Listener();
	}

	private void FindById() {
		StatusBarUtil.setColor(MyReportDetailsActivity.this, getResources()
				.getColor(R.color.green), 0);
		segmentControlView = (SegmentControlView) findViewById(R.id.SegmentControlView);
		report_details_back = (ImageView) findViewById(R.id.report_details_back);
		report_details_back.setOnClickListener(this);
	}

	private void Listener() {
		// 设置选项卡点击Listener
		segmentControlView.setOnSegmentControlViewClickListener(new SegmentControlView.onSegmentControlViewClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onSegmentControlViewClick(View v, int index) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				// Index 0 is main advice and index 1 is detail advice. Any other index leaves the
				// started transaction uncommitted, so the container does not change.
				switch (index) {
				case 0:
					if (mainAdviceFragment == null) {
						mainAdviceFragment = new FragmentMainAdvice();
						// Arguments are set only on a new fragment, before it is first added.
						mainAdviceFragment.setArguments(data);
					}
					// replace takes the current fragment out of the container; the instance stays
					// in its field, so showing it again uses the same fragment and arguments.
					transaction.replace(R.id.fragmentlayout, mainAdviceFragment);
					transaction.commit();
					break;
				case 1:
					if (detailAdviceFragment == null) {
						detailAdviceFragment = new FragmentDetailAdvice();
						detailAdviceFragment.setArguments(data);
					}
					transaction.replace(R.id.fragmentlayout, detailAdviceFragment);
					transaction.commit();
					break;

				}
			}
		});
	}

	private void setDefaultFragment() {
		data = new Bundle();
		// These keys match the extras MyReportActivity puts on the Intent. A missing extra is
		// stored as a null string.
		data.putString("name", getIntent().getStringExtra("name"));
		data.putString("fy", getIntent().getStringExtra("fy"));
		data.putString("sex", getIntent().getStringExtra("sex"));
		data.putString("telephone", getIntent().getStringExtra("telephone"));
		data.putString("code", getIntent().getStringExtra("code"));
		data.putString("age", getIntent().getStringExtra("age"));
		data.putString("company", getIntent().getStringExtra("company"));
		data.putString("barcode", getIntent().getStringExtra("barcode"));
		data.putString("mealtypename",
				getIntent().getStringExtra("mealtypename"));
		data.putString("time", getIntent().getStringExtra("time"));

		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// This instance is kept in mainAdviceFragment, so tapping tab 0 reuses it instead of
		// building a second one.
		mainAdviceFragment = new FragmentMainAdvice();
		mainAdviceFragment.setArguments(data);
		transaction.replace(R.id.fragmentlayout, mainAdviceFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.report_details_back:
			finish();
			break;
		}
	}
}
