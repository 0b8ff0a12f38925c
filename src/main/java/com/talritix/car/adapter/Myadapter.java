/*
 * Binds entity rows into the tz_list_item layout through the view holder from MyBaseAdapter,
 * turning taps on a row's text and image into calls on one ImageClickLin. A text tap passes the
 * entity's name, and an image tap passes the whole entity.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.clicklistener.ImageClickLin;
import com.talritix.car.entity.entity;

public class Myadapter extends MyBaseAdapter<entity> {

    public Myadapter(Context context) {
	super(context);
    }

    @Override
    public int getItemResource() {
	return R.layout.tz_list_item;
    }

    /**
     * Read at click time rather than bind time, so it may be set after rows are shown; while it is
     * null, taps do nothing.
     */
    ImageClickLin imagecli;

    public void setOnImageClick(ImageClickLin lin) {
	this.imagecli = lin;
    }

    @Override
    public View getItemView(int position, View convertView,
	    ViewHolder holder) {
	// Copied to a final local so the click listeners can look up this row's entity when they fire.
	final int pos = position;
	ImageView mImage = (ImageView) holder.getView(R.id.imageview);
	TextView mTv = (TextView) holder.getView(R.id.textview);
	mTv.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (imagecli != null) {
		    imagecli.textClick(getDatas().get(pos).name);
		}
	    }
	});
	mImage.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (imagecli != null) {
		    imagecli.imageClick(getDatas().get(pos));
		}
	    }
	});
	return convertView;
    }
}
