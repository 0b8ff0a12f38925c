/*
 * Loads the image at the path passed in the intent, shows it in a crop view, and lets the user
 * rotate it or save the cropped part. onCreate decodes the file at half resolution, turns it by
 * the degree BitmapUtil reads from the file, and hands it to the crop view sized from the display
 * width; cropImage then wires the save and rotate buttons. The one bitmap field is shared:
 * rotation replaces it, saving overwrites it with the cropped, watermarked copy, and onDestroy
 * recycles whichever bitmap is current. Saving writes a JPEG, broadcasts its path and closes the
 * screen.
 */
package quavevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.BitmapUtil;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.PathManager;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageUIActy extends BaseActivity {
	private CropImageView mCropImage;
	/**
	 * Each press of the rotate button turns the current bitmap by this many degrees, so four
	 * presses bring it back to where it started.
	 */
	private int degrees = 90;// 控制图片旋转角度
	private int drawWidth = 350;
	private int drawHeight = 350;
	private Drawable drawable;
	private Bitmap bitmap = null;
	private int width;
	private FileCache fileCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("图片截取");
		setContentView(R.layout.fragment_cropimage);
		String path = getIntent().getStringExtra("path");

		fileCache = new FileCache(this);

		Display display = getWindowManager().getDefaultDisplay();
		// Replaces the starting value of 350 with the display width in pixels; later this is
		// converted to dp for the crop area.
		drawWidth = display.getWidth();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each dimension, so a 4000x3000 photo decodes to 2000x1500 and
		// needs a quarter of the memory.
		options.inSampleSize = 2;
		bitmap = BitmapFactory.decodeFile(path, options);

		int degree = BitmapUtil.readPictureDegree(path);
		if (degree != 0) {
			bitmap = BitmapUtil.rotateBitmapByDegree(bitmap, degree);
		}

		mCropImage = (CropImageView) findViewById(R.id.cropImg);

		// The crop area is given in dp: the display width through px2dip, and 0.7 of that for the
		// height, so 360 dp wide gives 252 dp high.
		mCropImage.setDrawable(new BitmapDrawable(getResources(), bitmap),
				SystemUtils.px2dip(this,drawWidth), (int) (SystemUtils.px2dip(this,drawWidth) * 0.7));
		cropImage();

	}

	/**
	 * 设置保存和旋转按钮的点击事件
	 */
	private void cropImage() {

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				/**
				 * 保存文件
				 */
				bitmap = mCropImage.getCropImage();
				if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
					File photoFile = PathManager.getCropPhotoPath();
					try {
						// The watermark is drawn onto the cropped bitmap before it is compressed,
						// so the saved file carries it.
						bitmap = BitmapUtil.createWaterMaskImage(CropImageUIActy.this, bitmap, BitmapFactory.decodeResource(
								getResources(), R.drawable.shuiyinxiao));
						FileOutputStream foutput = new FileOutputStream(photoFile);
						// JPEG quality 50 gives up detail for a smaller file.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, foutput);
						foutput.close();
						Intent intent = new Intent();
						// Receivers of the close-photo action read the saved file's absolute path
						// under cropImagePath.
						intent.putExtra("cropImagePath", photoFile.getAbsolutePath());
						intent.setAction(BroadcastUtils.BROADCAST_CLOSEPHOTO);
						sendBroadcast(intent);
						finish();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort("加载本地图片出错");
				}

				// finish runs on every path, so a failed save or an empty crop also closes the
				// screen.
				finish();
			}

		});

		findViewById(R.id.xuanzhuan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degrees);
				// createBitmap with the rotation matrix makes a new bitmap whose width and height
				// swap at 90 degrees; the field now points to it, and the crop view is reset with
				// the same dp size.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);// 旋转后的图片

				mCropImage.setDrawable(new BitmapDrawable(getResources(), bitmap), SystemUtils.px2dip(CropImageUIActy.this,drawWidth),
						(int) (SystemUtils.px2dip(CropImageUIActy.this, drawWidth) * 0.7));

				
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps the current bitmap from being recycled a second time.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
