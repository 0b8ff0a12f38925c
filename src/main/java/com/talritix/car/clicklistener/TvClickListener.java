package com.talritix.car.clicklistener;

/**
 * Callback for a text view click, given the item position.
 */
public interface TvClickListener {
    void Tvclick(int position);
}
