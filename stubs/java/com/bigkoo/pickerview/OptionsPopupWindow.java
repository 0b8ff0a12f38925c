package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Stand-in for the bigkoo pickerview library's option picker (com.bigkoo.pickerview): a popup with
 * one column of options, or two linked ones where the second shows the list belonging to the first
 * column's choice. On 确定 the listener gets the chosen indexes (the third is always 0).
 */
public class OptionsPopupWindow extends PickerPopupWindow {
	private ArrayList<ArrayList<String>> mOptions2Items;
	private boolean mLinkage;
	private OnOptionsSelectListener mListener;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	public OptionsPopupWindow(Context context) {
		super(context);
		mColumn1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOptions2Items != null && mLinkage) {
					showOptions2(position, 0);
				}
			}
		});
	}

	/** The flag has no effect on the picker. */
	public OptionsPopupWindow(Context context, boolean flag) {
		this(context);
	}

	public void setPicker(ArrayList<String> optionsItems) {
		setPicker(optionsItems, null, false);
	}

	public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
		mOptions2Items = options2Items;
		mLinkage = linkage;
		setItems(mColumn1, options1Items, 0);
		mColumn2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
		if (options2Items != null) {
			showOptions2(0, 0);
		}
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		select(mColumn1, option1);
		if (mOptions2Items != null) {
			showOptions2(selected(mColumn1), option2);
		}
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	/** Fills the second column with the list for the first column's item, or the first list when not linked. */
	private void showOptions2(int option1, int selected) {
		int index = mLinkage ? option1 : 0;
		ArrayList<String> items = index < mOptions2Items.size() ? mOptions2Items.get(index) : new ArrayList<String>();
		setItems(mColumn2, items, selected);
	}

	@Override
	void onSubmit() {
		if (mListener != null) {
			mListener.onOptionsSelect(selected(mColumn1), mOptions2Items == null ? 0 : selected(mColumn2), 0);
		}
	}
}
