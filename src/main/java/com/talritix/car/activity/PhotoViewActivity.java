/*
 * Shows a swipeable, zoomable gallery of images, with the title kept as "current/total". The
 * images come from one of two sources. One is a JSON array string extra "imagelist" of objects
 * with a "url" field. The other is a serialized MainBannerEntity list extra "image" plus a 1-based
 * start position "imageposi". SamplePagerAdapter makes one PhotoView per page and loads it through
 * ImageLoaderUtils, while onPageSelected refreshes the title.
 */
package com.talritix.car.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.utils.ImageLoaderUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import photoview.PhotoView;
import photoview.scrollerproxy.HackyViewPager;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Backs the adapter, so it must be filled before the adapter is attached, because getCount
     * reads its size.
     */
    public ArrayList<MainBannerEntity> mImages;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        initTitle();
        goBack.setOnClickListener(this);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

        // An absent or empty "imagelist" selects the serialized-list path; any other value is
        // parsed as JSON.
        String imagelist = getIntent().getStringExtra("imagelist");
        if (TextUtils.isEmpty(imagelist)){
            mImages = (ArrayList<MainBannerEntity>) getIntent().getSerializableExtra("image");
        }else {
            mImages=new ArrayList<>();
            mImages.clear();
            try {
                // Only this constructor can throw here, since the opt calls do not. A malformed
                // string is caught and leaves mImages empty, so the pager has no pages and the
                // title reads "1/0".
                JSONArray jsonA = new JSONArray(imagelist);
                for (int i = 0; i < jsonA.length(); i++) {
                    MainBannerEntity entity = new MainBannerEntity();
                    entity.imgurl = jsonA.optJSONObject(i).optString("url");
                    mImages.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        // "imageposi" is 1-based: "3" with 5 images gives the title "3/5" and selects page index
        // 2.
        if (TextUtils.isEmpty(imagelist)){
            titleTextV.setText(getIntent().getStringExtra("imageposi") + "/" + mImages.size());
            mViewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("imageposi"))-1);
        }else {
            titleTextV.setText("1/" + mImages.size());
            mViewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, and the int addition happens before string concatenation, so
        // position 0 of 4 shows "1/4".
        titleTextV.setText(position + 1 + "/" + mImages.size());
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // Each page gets a fresh view that is also returned as the page key. isViewFromObject
            // matches by identity, and destroyItem removes that same view.
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoaderUtils.display(mImages.get(position).imgurl, photoView);
            return photoView;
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
