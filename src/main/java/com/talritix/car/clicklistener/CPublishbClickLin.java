/*
 * Callback reporting a new checked state together with an item position.
 */
package com.talritix.car.clicklistener;

public interface CPublishbClickLin
{
    void CbClick(boolean isChecked, int position);
}
