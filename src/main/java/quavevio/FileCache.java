package quavevio;

import android.content.Context;

import java.io.File;

/**
 * The folder for the crop screen's cached files, made when the screen starts.
 */
public class FileCache {

    public FileCache(Context context) {
        new File(context.getCacheDir(), "crop").mkdirs();
    }
}
