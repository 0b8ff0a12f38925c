/*
 * Lazily builds and caches one language object supplying the date picker's month titles, week
 * titles, titleEnsure and titleBC strings; subclasses return the actual text.
 */
package com.talritix.car.views.datepicker.bizs.languages;

import java.util.Locale;

public abstract class DPLManager {
    private static DPLManager sLanguage;

    public abstract String[] titleMonth();
    public abstract String[] titleWeek();
    public abstract String titleEnsure();
    public abstract String titleBC();

    /**
     * Chosen once, on first call: default locale language "zh" gives CN, anything else EN; later
     * locale changes are ignored because the cached instance is returned.
     */
    public static DPLManager getInstance() {
        if (sLanguage == null) {
            if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                sLanguage = new CN();
            } else {
                sLanguage = new EN();
            }
        }
        return sLanguage;
    }
}
