/*
 * Holds the look and width of one button of a row's swipe menu. SwipeMenuLayout reads these values
 * when it builds the row's button views, and does not read the item again afterwards.
 */
package com.talritix.car.views.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width in px, and title.
 */
public class SwipeMenuItem {
	private Drawable background;
	/**
	 * The width in px. It becomes the button's layout width, and the menu's width is the sum of
	 * these widths, so 0 gives a button with no room.
	 */
	private int width;
	private String title;
	private int titleColor;
	/**
	 * When this is 0 or less, the button keeps the TextView's default text size.
	 */
	private int titleSize;

	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** in sp */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
