/*
 * Single-method callback that is handed a SwipeMenu instance to build on.
 */
package com.talritix.car.views.swipelistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
