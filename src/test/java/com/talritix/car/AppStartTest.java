package com.talritix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talritix.car.base.MyApplication;
import com.talritix.car.utils.JsonStringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestIsReadyForScreens() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());

        TextView view = new TextView(app);
        JsonStringUtils.setStrToView(view, "null", "万");
        assertEquals("-", view.getText().toString());
        JsonStringUtils.setStrToView(view, "12", "万");
        assertEquals("12万", view.getText().toString());
    }
}
