/*
 * Callback for a sell-car confirm click that hands over one string.
 */
package com.talritix.car.clicklistener;

public interface BtSellcarClickLin
{
    void BtSellcarConClick(String date);
}
