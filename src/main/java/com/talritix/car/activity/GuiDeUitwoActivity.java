/*
 * Shows the first-launch guide as a ViewPager of full-screen images taken from PAGES. The start
 * button is shown only on the last page. Tapping it opens the main page and finishes this screen,
 * so Back does not return to the guide.
 */
package com.talritix.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;

/**
 * 首次启动的引导页：左右滑动浏览，最后一页点"立即体验"进入首页
 */
public class GuiDeUitwoActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] PAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 };

	private View mStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		mStart = findViewById(R.id.guide_start);
		mStart.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages the button appears only at position 2 and hides again if the
				// user swipes back.
				mStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainPageActivity.class));
		// Finishing removes the guide from the back stack.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh ImageView, and destroyItem removes it again. The view itself
			// is the key object, which is why isViewFromObject compares by identity.
			ImageView image = new ImageView(GuiDeUitwoActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(PAGES[position]);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
