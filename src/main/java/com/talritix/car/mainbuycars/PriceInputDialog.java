/*
 * Builds an AlertDialog and shows it right away with the price layout. Cancel always dismisses.
 * Confirm hands the trimmed text to the subclass's onConfirm and closes only when that returns
 * true. The text field gets the two-decimal price watcher, so input reaching onConfirm is already
 * normalised.
 */
package com.talritix.car.mainbuycars;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.utils.CharacterUtils;

/**
 * 带价格(万元)输入框的对话框，创建即显示(同 views/CommonDialog)。
 * 确定时交给 onConfirm，返回 true 才关闭
 */
abstract class PriceInputDialog {

	private final AlertDialog ad;
	private final EditText mEdit;

	PriceInputDialog(Context context, String title, String message, String hint) {
		ad = new AlertDialog.Builder(context).create();
		// show() runs before the window's content is replaced; an AlertDialog installs its own
		// layout when shown, which would cover content set earlier.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.price_dialog);
		// 允许弹出软键盘
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		((TextView) window.findViewById(R.id.price_dialog_title)).setText(title);
		((TextView) window.findViewById(R.id.price_dialog_message)).setText(message);
		mEdit = (EditText) window.findViewById(R.id.price_dialog_edit);
		mEdit.setHint(hint);
		// Adds the watcher that enforces a leading 0 before ".", strips extra leading zeros and
		// keeps at most two decimals.
		CharacterUtils.setPricePoint(mEdit);
		window.findViewById(R.id.price_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		window.findViewById(R.id.price_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener only runs on a tap, well after construction, so subclass fields
				// assigned after super() (such as the listener) are already set.
				if (onConfirm(mEdit.getText().toString().trim())) {
					ad.dismiss();
				}
			}
		});
	}

	/**
	 * Return false to keep the dialog open for correction; price is trimmed and may be empty.
	 */
	abstract boolean onConfirm(String price);
}
