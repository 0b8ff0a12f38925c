package com.talritix.car.orphan;

import static com.talritix.car.AppTestSupport.findShown;

import android.app.Activity;

/** Finds texts on a screen, dialogs and AlertViews included (they sit in its window). */
final class Views {

    private Views() {
    }

    static boolean shows(Activity screen, String text) {
        return findShown(screen.getWindow().getDecorView(), text) != null;
    }
}
