/*
 * Colour contract for a date picker theme: each method returns one packed ARGB int for
 * backgrounds, titles, today, weekends, holidays, selected and unclickable days, colorG and
 * colorF.
 */
package com.talritix.car.views.datepicker.bizs.themes;

public abstract class DPTheme {
    public abstract int colorBG();
    public abstract int colorTitleBG();
    public abstract int colorTitle();
    public abstract int colorToday();
    public abstract int colorG();
    public abstract int colorF();
    public abstract int colorWeekend();
    public abstract int colorHoliday();
    public abstract int colorUnclickable();
    public abstract int colorSelectDay();
    public abstract int colorBGCircle();
    public abstract int colorSelBGCircle();
}
