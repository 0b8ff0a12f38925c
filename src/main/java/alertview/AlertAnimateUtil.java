/*
 * Maps an alert gravity and direction to an animation resource: centred alerts fade, bottom alerts
 * slide, and any other gravity yields -1.
 */
package alertview;

import android.view.Gravity;

import com.talritix.car.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int alertGravity, boolean isIn) {
        switch (alertGravity) {
            case Gravity.CENTER:
                return isIn ? R.anim.fade_in_center : R.anim.fade_out_center;
            case Gravity.BOTTOM:
                return isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }


}
