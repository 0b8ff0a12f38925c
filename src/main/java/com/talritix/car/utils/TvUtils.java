/*
 * Builds one styled string from parallel arrays and puts it in a TextView, with one part per entry
 * of strs. setText is setTextWithUnderline with no underlines. Each part gets an absolute size
 * span converted from sp. With a listener, a ClickableSpan supplies both colour and underline for
 * each part; without one, plain colour and underline spans do. colors, sizes and any underline
 * array are read at the same index as strs, so they must be at least as long as strs.
 */
package com.talritix.car.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.clicklistener.TvClickListener;

/**
 * 分段设置 TextView 的文字：每段有自己的颜色和字号(sp)，可带下划线，可点击
 */
public class TvUtils {

	public static void setText(Context context, TextView tv, String[] strs, int[] colors, float[] sizes,
			TvClickListener listener) {
		setTextWithUnderline(context, tv, strs, colors, sizes, null, listener);
	}

	/**
	 * With a listener every part is clickable and reports its index; underline[i] (may be null)
	 * underlines part i.
	 */
	public static void setTextWithUnderline(Context context, TextView tv, String[] strs, int[] colors,
			float[] sizes, boolean[] underline, final TvClickListener listener) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < strs.length; i++) {
			// Recording start and end around the append makes the spans cover exactly this part; a
			// null part appends nothing and gets empty spans.
			int start = builder.length();
			builder.append(strs[i] == null ? "" : strs[i]);
			int end = builder.length();
			final int color = colors[i];
			final boolean line = underline != null && underline[i];
			// Converts with the device's sp scale, so 14 sp at a scale of 2.0 becomes 28 px and
			// follows the user's font-size setting.
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes[i],
					context.getResources().getDisplayMetrics());
			builder.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (listener != null) {
				final int index = i;
				builder.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						listener.Tvclick(index);
					}

					// ClickableSpan otherwise draws in the link colour and always underlined; this
					// override keeps the part's own colour and the chosen underline.
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(color);
						ds.setUnderlineText(line);
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (line) {
					builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		tv.setText(builder);
		if (listener != null) {
			// Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
			// stops a tapped part from flashing a background colour.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setHighlightColor(Color.TRANSPARENT);
		}
	}
}
