package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talritix.car.R;

import java.util.List;

/**
 * Part of the stand-in for the bigkoo pickerview library (com.bigkoo.pickerview): the popup both
 * pickers share, up to two columns to choose from and a bar with 取消 and 确定. 确定 hands the choice
 * on and closes it, 取消 only closes it.
 */
abstract class PickerPopupWindow extends PopupWindow {
	final ListView mColumn1;
	final ListView mColumn2;

	PickerPopupWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pickerview_picker, null);
		mColumn1 = (ListView) view.findViewById(R.id.pickerview_column1);
		mColumn2 = (ListView) view.findViewById(R.id.pickerview_column2);
		view.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.pickerview_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable());
	}

	abstract void onSubmit();

	static void setItems(ListView column, List<String> items, int selected) {
		column.setAdapter(new ArrayAdapter<String>(column.getContext(),
				android.R.layout.simple_list_item_single_choice, items));
		select(column, selected);
	}

	/** Checks the item at position, kept within the column, and scrolls to it. */
	static void select(ListView column, int position) {
		if (column.getCount() == 0) {
			return;
		}
		int item = Math.max(0, Math.min(position, column.getCount() - 1));
		column.setItemChecked(item, true);
		column.setSelection(item);
	}

	static int selected(ListView column) {
		int item = column.getCheckedItemPosition();
		return item == ListView.INVALID_POSITION ? 0 : item;
	}
}
