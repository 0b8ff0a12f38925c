/*
 * Lays out car types in a grid of rows of three, padding the list with blank entries so the last
 * row is full. Tapping a non-blank entry's text flips its isChecked flag and passes the new value
 * and the position to the ImgClickCallBack, but it does not redraw. New colours appear only after
 * notifyDataSetChanged, which onBoundData wraps. The list is held by reference, so padding added
 * in getView goes into the same list object the constructor or setData received.
 */
package com.talritix.car.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.entity.CarCacheEntity;

import java.util.ArrayList;

public class SelectedCarTypeAdapter extends BaseAdapter{

    public void onBoundData(){
	notifyDataSetChanged();
    }
    private ImgClickCallBack imgClickCallBack;
    public interface ImgClickCallBack{
	public void imgClick(boolean checked,int position);
    }


    public class ViewHolder{
	TextView textView;

    }
    private Context mContext;
    private ArrayList<CarCacheEntity> entitys;
    public SelectedCarTypeAdapter(Context mcontext,ArrayList<CarCacheEntity> dates){
	this.mContext = mcontext;
	this.entitys = dates;
    }
    public void setData(ArrayList<CarCacheEntity> entitys){
	// Replaces the list without notifying, so the grid changes only on the next rebind.
	this.entitys = entitys;
    }

    public void setChangeImg(ImgClickCallBack imgClickCallBack){
	this.imgClickCallBack = imgClickCallBack;
    }
    @Override
    public int getCount() {
	// Rounds the size up to a multiple of three: 4 entries give 4 + (3 - 1) % 3 = 6 cells, and 6
	// entries give 6 + 0 = 6.
	return entitys.size() + (3 - entitys.size()%3)%3;
    }

    @Override
    public Object getItem(int position) {
	return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder = null;
	// the item view is always inflated anew, never reused
	if (true) {
	    viewHolder = new ViewHolder();
	    convertView = LayoutInflater.from(mContext).inflate(R.layout.jmn_item_select_cartype, null);
	    viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_select_cartype);
	    convertView.setTag(viewHolder);
	}else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}
	// Appends blank entries until the size is a multiple of three: two when one is left over and
	// one when two are. This makes every position getCount reported exist in the list, and once
	// the list is padded, later calls add nothing.
	if(entitys.size()%3 != 0){
	    if(entitys.size()%3==1){
		for(int i =0;i<2;i++){
		    CarCacheEntity cacheEntity = new CarCacheEntity();
		    cacheEntity.title = "";
		    cacheEntity.id = "";
		    entitys.add(cacheEntity);
		}
	    }else{
		for(int j=0;j<1;j++){
		    CarCacheEntity cacheEntity = new CarCacheEntity();
		    cacheEntity.title = "";
		    cacheEntity.id = "";
		    entitys.add(cacheEntity);
		}
	    }
	}
	final CarCacheEntity entity = entitys.get(position);
	String carType = entitys.get(position).title;
	viewHolder.textView.setText(carType);
	// Blank padding cells get no click listener and no colour change.
	if(!TextUtils.isEmpty(carType)){
	    viewHolder.textView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    entity.isChecked = !entity.isChecked;
		    if (imgClickCallBack!=null) {
			imgClickCallBack.imgClick(entity.isChecked,position);
		    }
		}
	    });
	    if (entity.isChecked) {
		viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
		viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.main_blue));
	    }else {
		viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
		viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	    }
	}

	return convertView;
    }

}
