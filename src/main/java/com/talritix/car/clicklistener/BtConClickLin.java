/*
 * Callback for a button click that hands over a series id string.
 */
package com.talritix.car.clicklistener;

public interface BtConClickLin
{
    void BtConClick(String seriesId);
}
