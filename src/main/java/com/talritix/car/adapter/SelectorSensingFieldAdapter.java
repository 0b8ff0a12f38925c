/*
 * Binds rows showing a title, a phone number after a 联系电话 label, and an address. A tap on the
 * row's details view is reported to the TvClickListener as the row position.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.clicklistener.TvClickListener;
import com.talritix.car.entity.SelectorSensingEntity;

public class SelectorSensingFieldAdapter extends
	MyBaseAdapter<SelectorSensingEntity> {

    public SelectorSensingFieldAdapter(Context context) {
	super(context);
    }

    @Override
    public int getItemResource() {
	return R.layout.selector_sensing_field_layout;
    }

    @Override
    public View getItemView(final int position, View convertView,
	    ViewHolder holder) {
	SelectorSensingEntity selectorSensingEntity = getDatas().get(position);
	TextView mName = (TextView) holder.getView(R.id.name);
	TextView mTell = (TextView) holder.getView(R.id.tell);
	TextView mAddress = (TextView) holder.getView(R.id.address);
	mName.setText(selectorSensingEntity.title);
	mTell.setText("联系电话："+selectorSensingEntity.tell);
	mAddress.setText(selectorSensingEntity.address);
	// A new listener is set on every bind, so the position reported is the one the details view
	// was last bound to.
	holder.getView(R.id.details).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The field is read at tap time, so setCustomListener may be called after rows are bound;
		// while it is null, taps do nothing.
		if(mListener != null){
		    mListener.Tvclick(position);
		}
	    }
	});
	return convertView;
    }

    private TvClickListener mListener = null;

    public void setCustomListener(TvClickListener tvClickListener) {
	this.mListener = tvClickListener;
    }
}
