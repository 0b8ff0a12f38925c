package com.talritix.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.utils.SystemUtils;

public class ChatGridAddImageAdapter extends MyBaseAdapter<String> {
    private Context mContext;
    private int mImgWidth;
    private AbsListView.LayoutParams params;
    private DisplayImageOptions displayImageOptions;
    public ChatGridAddImageAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Integer division: a 1080 px wide screen gives 360 px cells, and 1081 px gives 360 as
        // well.
        mImgWidth = SystemUtils.getScreenWidth(context)/3;
        // 每个条目的布局为边长三分之一屏宽的正方形
        params = new AbsListView.LayoutParams(mImgWidth, mImgWidth);
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void setType(int type) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_grid_image_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        LinearLayout layoutImg = (LinearLayout) holder.getView(R.id.layout_img);
        layoutImg.setLayoutParams(params);
        String entity = datas.get(position);

        // The position tag is what the load listener reads back, since it arrives with the view
        // rather than the row.
        img.setTag(position);
        System.out.println("position:" + position);
        ImageLoader.getInstance().displayImage("file://" + entity,
                img, displayImageOptions, new MyOnImageLoadListener(entity, position));
        return convertView;
    }
    public class MyOnImageLoadListener implements ImageLoadingListener {

        private String _imgPath;
        private int _position;
        public MyOnImageLoadListener(String imgPath, int position) {
            this._imgPath = imgPath;
            this._position = position;

        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Reads the position from the view's tag at callback time, so a recycled view reports
            // the row it is bound to now, not the captured _position.
            int position = (Integer) view.getTag();
            System.out.println("onLoadingComplete     " + position);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
           int position = (Integer) view.getTag();
            System.out.println("onLoadingComplete     " + position);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

}
