/*
 * Fills a grid with one cell per fixed photo label, 13 in all, each pairing a caption with an
 * image. A cell either loads a remote image through the shared ImageLoader or shows the local
 * bitmap at the same index. onBoundData must supply both lists before the grid draws, because
 * getView indexes them directly by position. The global sharedUtils.getIsFragment() flag decides
 * whether the remote path is tried at all.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talritix.car.R;
import com.talritix.car.clicklistener.ImageClickPic;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;

public class UploadingPhotoAdapter extends BaseAdapter {
    private  ArrayList<Bitmap> images;
    private Context context;
    private  ArrayList<String> imagestr ;
    /**
     * The labels fix both the number of cells and their order, and index i in the bitmap and
     * string lists belongs to label i.
     */
    private String[] strings={
            "正面45度",
            "后面45度",
            "车辆前轮",
            "车辆后轮",
            "驾驶室前座",
            "驾驶室后座",
            "发动机（正）",
            "发动机（左）",
            "发动机（右）",
            "里程表",
            "车辆铭牌",
            "大架号",
            "发动机号"};

    public UploadingPhotoAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        // The count comes from the labels and not from the bound lists, so each list needs at
        // least 13 entries or getView throws IndexOutOfBoundsException.
        return strings.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Both lists are held by reference, not copied, and notifyDataSetChanged makes the grid call
     * getView again for every cell with the new data.
     */
    public void onBoundData(ArrayList<Bitmap> arrs, ArrayList<String> strs) {

        images = arrs;
        imagestr = strs;
        //刷新适配器
        this.notifyDataSetChanged();
    }


    private ImageClickPic mClickImage = null;

    public void setOnImageDatClick(ImageClickPic mCLick) {
        this.mClickImage = mCLick;
    }

    @Override
    public View getView(final int position, View cv,   ViewGroup parent) {
      // A new cell is inflated on every call and cv is ignored, so nothing from an earlier
      // position carries into this one.
      View view=LayoutInflater.from(context).inflate(R.layout.jmn_item_gridview_uploading_photo,null);
        ImageView ivUploadingImg= (ImageView) view.findViewById(R.id.iv_uploading_photo);

        // When the flag is true, only the local bitmap is shown and imagestr is never read.
        if(!sharedUtils.getIsFragment()){
            // An empty string marks a slot with no remote image, so it falls straight back to the
            // local bitmap.
            if(!"".equals(imagestr.get(position))){
                String imgUrl;
                // A value that already contains the prefix is used as is; a bare key gets the
                // prefix, e.g. "abc.jpg" becomes HttpUrls.QINIU + "abc.jpg".
                if(imagestr.get(position).contains(HttpUrls.QINIU)){
                    imgUrl=imagestr.get(position);
                }else{
                    imgUrl=HttpUrls.QINIU + imagestr.get(position);
                }
                ImageLoader.getInstance().displayImage(imgUrl, ivUploadingImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // If loading fails, the slot falls back to the local bitmap at the same
                        // position; a view the loader no longer holds comes as null.
                        if (view != null) {
                            view.setBackgroundDrawable(new BitmapDrawable(images.get(position)));
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The loaded bitmap is set as the cell background, the same way the local
                        // bitmaps are shown.
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else {
                ivUploadingImg.setBackgroundDrawable(new BitmapDrawable(images.get(position)));
            }

        }else{

            ivUploadingImg.setBackgroundDrawable(new BitmapDrawable(images.get(position)));
        }
        TextView tvPhotoName= (TextView) view.findViewById(R.id.tv_photo_name);
        // The caption always comes from the fixed label at this position, whatever image source
        // was used.
        tvPhotoName.setText(strings[position]);

        return view;
    }
}
