/*
 * Adds colorL and colorDeferred to the base palette; neither is declared in DPTheme.
 */
package com.talritix.car.views.datepicker.bizs.themes;

public class DPCNTheme extends DPBaseTheme {
    public int colorL() {
        return 0xEE888888;
    }

    public int colorDeferred() {
        return 0x50B48172;
    }
}
