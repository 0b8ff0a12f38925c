/*
 * English texts for the date picker, in the same order as the Chinese set, so index 0 is Sunday
 * and index 6 is Saturday in both.
 */
package com.talritix.car.views.datepicker.bizs.languages;

public class EN extends DPLManager {
    @Override
    public String[] titleMonth() {
        return new String[]{"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
    }

    @Override
    public String[] titleWeek() {
        return new String[]{"S", "M", "T", "W", "T", "F", "S"};
    }

    @Override
    public String titleEnsure() {
        return "OK";
    }

    @Override
    public String titleBC() {
        return "B.C.";
    }
}
