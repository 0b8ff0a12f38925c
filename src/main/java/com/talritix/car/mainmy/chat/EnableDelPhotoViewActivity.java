/*
 * Shows a swipeable full-screen pager over a list of local image paths passed in by the caller and
 * lets the user delete the image on screen. The title reads "position/count", and mCurrentPosition
 * is shared by the page listener and the delete handler. The list, shrunk by any deletions, is
 * returned under RESULT_LIST with RESULT_OK when the user goes back with the title back button or
 * back key, or when the last image is deleted.
 */
package com.talritix.car.mainmy.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;

import java.util.ArrayList;

import photoview.PhotoView;
import photoview.scrollerproxy.HackyViewPager;

/**
 * 车吧的查看大图，可删除图片
 * <p/>
 */
public class EnableDelPhotoViewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Local file paths received under the "image" extra; deletions change this list in place, and
     * it is what gets sent back to the caller.
     */
    public ArrayList<String> mImages;
    public static final String RESULT_LIST = "imglist";

    /**
     * Zero-based index of the page on screen; onPageSelected keeps it current and the delete
     * button removes the entry at this index.
     */
    private int mCurrentPosition;
    private SamplePagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_enabledel_viewpager);
        initImageTitle();

        goBack.setOnClickListener(this);
        titleImage2.setImageResource(R.drawable.delete_icon);
        titleImage2.setVisibility(View.VISIBLE);
        titleImage2.setOnClickListener(this);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // The "image" extra must hold an ArrayList of String paths; "imageposi" falls back to 0
        // when absent.
        mImages = (ArrayList<String>) getIntent().getSerializableExtra("image");
        mCurrentPosition = getIntent().getIntExtra("imageposi", 0);
        mAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The title is one-based, so starting at position 2 of 5 images shows "3/5".
        titleTextV.setText((mCurrentPosition + 1) + "/" + mImages.size());
        setPageName("车吧查看大图");
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                Intent intent = new Intent();
                // The list is returned even when nothing was deleted, so the caller can always
                // replace its copy with it.
                intent.putExtra(RESULT_LIST, mImages);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.title_right2_image:
                mImages.remove(mCurrentPosition);
                // A fresh adapter makes the pager rebuild every page from the shortened list;
                // setting it also resets the pager to the first page, hence the setCurrentItem
                // below.
                mAdapter = new SamplePagerAdapter();
                mViewPager.setAdapter(mAdapter);
                // Deleting the only remaining image closes the screen at once and returns the
                // empty list.
                if (mImages.size() == 0) {
                    Intent in = new Intent();
                    in.putExtra(RESULT_LIST, mImages);
                    setResult(Activity.RESULT_OK, in);
                    finish();
                    break;
                } else if (mCurrentPosition >= mImages.size()) {
                    // Clamp when the deleted image was the last page, e.g. 3 images at index 2:
                    // after removal the size is 2 and the index becomes 1.
                    mCurrentPosition = mImages.size() - 1;
                }
                mViewPager.setCurrentItem(mCurrentPosition);
                titleTextV.setText((mCurrentPosition + 1) + "/" + mImages.size());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The hardware back key returns the list the same way as the title back button; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_LIST, mImages);
            setResult(Activity.RESULT_OK, intent);
            finish();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        System.out.println("==========================");
        // Track the page the user swiped to, so a later delete removes the image being viewed.
        mCurrentPosition = i;
        titleTextV.setText((mCurrentPosition + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Builds one zoomable PhotoView per page and reads mImages live, so the page count follows
     * deletions.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            System.out.println("instantiateItem====" + position);
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage("file://" + mImages.get(position), photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
