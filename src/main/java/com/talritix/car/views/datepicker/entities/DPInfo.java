/*
 * Mutable holder for one calendar cell: public flags for decoration edges and corners, holiday,
 * weekend, today, deferred, festival, solar terms and selection, plus the strG and strF texts.
 */
package com.talritix.car.views.datepicker.entities;

public class DPInfo {
    public boolean isDecorTR;
    public boolean isDecorTL;
    public boolean isDecorT;
    public boolean isDecorR;
    public boolean isDecorL;
    public boolean isDecorBG;
    public boolean isHoliday;
    public boolean isWeekend;
    public boolean isToday;
    public boolean isDeferred;
    public boolean isFestival;
    public boolean isSolarTerms;
    public String strG;
    public String strF;
    public boolean isSelectDay;
}
