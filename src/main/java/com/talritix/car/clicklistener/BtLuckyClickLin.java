/*
 * Callback for a button click that hands over an int page value.
 */
package com.talritix.car.clicklistener;

public interface BtLuckyClickLin
{
    void BtLuckyClick(int mcurrenPage);
}
