/*
 * Binds checklist items, each labelled with a letter derived from numberLin plus its name, with a
 * group header shown only on the item numbered "1". Each row's checkbox writes its state back into
 * the entity's isCheck. The checkbox also switches the row between blue with 不通过 and black with
 * 通过. The public isSave flag disables every checkbox, and it takes effect only when rows are bound
 * again.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.OutfromChildEntity;

public class OutFromChildAdapter extends MyBaseAdapter<OutfromChildEntity> {
    public boolean isSave = false;

    public OutFromChildAdapter(Context context) {
	super(context);
    }

    @Override
    public int getItemResource() {
	return R.layout.tz_llist_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView,
	    ViewHolder holder) {
	final OutfromChildEntity myEntity = getDatas().get(position);
	final TextView mTv = (TextView) holder.getView(R.id.tv);
	final TextView mTitle = (TextView) holder.getView(R.id.title_tv);
	mTv.setText(getSrt(myEntity.numberLin) + "." + myEntity.name);
	LinearLayout mLin = (LinearLayout) holder.getView(R.id.title_lin);
	// The header block appears only on the first item of a group, and its title line appears only
	// when the title is non-empty.
	if ("1".equals(myEntity.numberLin)) {
	    mLin.setVisibility(View.VISIBLE);
	    if (!TextUtils.isEmpty(myEntity.title)) {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(myEntity.title);
	    } else {
		mTitle.setVisibility(View.GONE);
	    }
	} else {
	    mLin.setVisibility(View.GONE);
	    mTitle.setVisibility(View.GONE);
	}

	final CheckBox mCk = (CheckBox) holder.getView(R.id.cb);
	if (isSave) {
	    mCk.setClickable(false);
	    mCk.setEnabled(false);
	} else {
	    mCk.setClickable(true);
	    mCk.setEnabled(true);
	}
	// The listener is attached before setChecked below, so when a reused checkbox changes state
	// the callback writes into this row's entity and not the one it was last bound to.
	mCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,
		    boolean isChecked) {
		if (isChecked) {
		    mTv.setTextColor(context.getResources().getColor(R.color.main_blue));
		    mCk.setText("不通过");
		} else {
		    mTv.setTextColor(context.getResources().getColor(R.color.black));
		    mCk.setText("通过");
		}
		myEntity.isCheck = isChecked;
	    }
	});
	if (myEntity.isCheck) {
	    mCk.setChecked(true);
	    mTv.setTextColor(context.getResources().getColor(R.color.main_blue));
	    mCk.setText("不通过");
	} else {
	    mCk.setChecked(false);
	    mTv.setTextColor(context.getResources().getColor(R.color.black));
	    mCk.setText("通过");
	}
	return convertView;
    }

    /**
     * Maps a 1-based number string to a lowercase letter: "1" gives "a" and "26" gives "z". A
     * value outside 1 to 26 throws ArrayIndexOutOfBoundsException, and a non-numeric one throws
     * NumberFormatException.
     */
    public String getSrt(String str) {
	String[] sts = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
		"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
		"w", "x", "y", "z" };
	return sts[Integer.parseInt(str) - 1];
    }
}
