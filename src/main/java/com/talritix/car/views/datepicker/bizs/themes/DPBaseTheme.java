/*
 * Default date picker palette that fills in every colour DPTheme declares, each returned as a
 * packed ARGB int.
 */
package com.talritix.car.views.datepicker.bizs.themes;

import android.graphics.Color;

public class DPBaseTheme extends DPTheme {
    @Override
    public int colorBG() {
        return Color.WHITE;
    }

    @Override
    public int colorBGCircle() {
        // The high byte is alpha, so 0x44 gives a translucent black circle rather than a solid
        // one.
        return 0x44000000;
    }

    @Override
    public int colorTitleBG() {
        return Color.WHITE;
    }

    @Override
    public int colorTitle() {
        return 0xFF333333;
    }

    @Override
    public int colorToday() {
        return 0x88F37B7A;
    }

    @Override
    public int colorG() {
        return 0xFF333333;
    }

    @Override
    public int colorF() {
        return 0xFF999999;
    }

    @Override
    public int colorWeekend() {
        return 0xFF11B8AE;
    }

    @Override
    public int colorHoliday() {
        // Alpha 0x80 is about half opacity, so the holiday tint blends with whatever is drawn
        // beneath it.
        return 0x80FED6D6;
    }

    @Override
    public int colorUnclickable() {
        return 0x80808080;
    }

    @Override
    public int colorSelectDay() {
        return 0xFF333333;
    }
    
    @Override
    public int colorSelBGCircle() {
        // Fully opaque (alpha 0xFF), so the selected-day circle fully covers the background behind
        // it.
        return 0xFFF68A30;
    }
    
}
