/*
 * Logs in, opens the edit screen of listing 4, and picks a licence photo from the album. It
 * answers the album request with the path of a real JPEG, then expects a loading fragment and a
 * started UpXingShiZhengNewService. After running that service by hand, it checks that the loading
 * fragment goes away, that the service's token key names a stored file built from the service's
 * "name" extra, and that no further service is started.
 */
package com.talritix.car.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.ASelectPicActivity;
import com.talritix.car.activity.UpXingShiZhengNewService;
import com.talritix.car.mainsellingcars.UpdateSellingcarsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The licence photo of a listing being edited goes up through UpXingShiZhengNewService. */
public class LicenceUploadTest extends AppTestSupport {

    @Test
    public void editedListingsLicenceIsUploadedByTheNewService() throws Exception {
        logIn("13800000001", "1");
        // The edit screen reads the listing to edit from the "carId" extra.
        UpdateSellingcarsActivity update = start(UpdateSellingcarsActivity.class,
                new Intent(app(), UpdateSellingcarsActivity.class).putExtra("carId", 4));
        settle();
        click(update, R.id.ll_update_sellingcars_xingshizheng);
        tapText(update, "从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(ASelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());

        // A real JPEG file is written so the path returned as "cropImagePath" decodes on the
        // screen.
        File photo = new File(app().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(update).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("cropImagePath", photo.getPath()));
        // The loading fragment stays up while the upload is pending and is looked up by its tag.
        assertNotNull(update.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));

        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(UpXingShiZhengNewService.class.getName(), upload.getComponent().getClassName());
        // Started services are only recorded, so the upload is run here with one start command.
        Robolectric.buildService(UpXingShiZhengNewService.class, upload).create().startCommand(0, 1);
        waitFor(() -> update.getSupportFragmentManager().findFragmentByTag("LoadingFragment") == null);
        String key = UpXingShiZhengNewService.getTokenKey();
        assertNotNull(store().file(key));
        // The key has the form "<name>/…/1", where the name comes from the service's "name" extra.
        assertTrue(key.startsWith(upload.getStringExtra("name") + "/") && key.endsWith("/1"));
        // Finishing this upload starts no further service.
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
