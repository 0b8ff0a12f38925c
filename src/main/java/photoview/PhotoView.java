package photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's name for PhotoView: the zoomable ImageView of the PhotoView library
 * (com.github.chrisbanes.photoview:library).
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
