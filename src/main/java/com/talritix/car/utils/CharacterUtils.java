/*
 * Attaches a watcher that corrects a price field after each edit, one fix per pass, relying on
 * re-entry for the rest.
 */
package com.talritix.car.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入格式限制
 */
public class CharacterUtils {

	/**
	 * 价格输入：最多两位小数，以"."开头时补成"0."，去掉整数部分多余的前导 0
	 */
	public static void setPricePoint(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change below runs this method again until the text is valid.
				String text = s.toString();
				int dot = text.indexOf('.');
				if (dot == 0) {
					// e.g. ".5" becomes "0.5".
					s.insert(0, "0");
				} else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
					// Removes one zero per pass: "007" becomes "07", then "7"; "0.5" is left
					// alone.
					s.delete(0, 1);
				} else if (dot > 0 && text.length() - dot - 1 > 2) {
					// e.g. "3.14159": dot is 1, four extra digits, so it keeps "3.14".
					s.delete(dot + 3, text.length());
				}
			}
		});
	}
}
