/*
 * Draws a captcha bitmap and keeps its text in one shared instance. createBitmap first picks the
 * characters and stores them in code, then paints them on a light grey background with random
 * colours and offsets, and finally adds crossing lines. getCode returns the text of the latest
 * bitmap, so checking the user's input must happen against the bitmap the user was shown. The
 * Random and the code are instance state of the shared object.
 */
package com.talritix.car.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机 4 个字符加干扰线
 */
public class VerifyCode {

	/**
	 * The set omits 0, 1, I, O, i, l and o, which leaves 55 characters.
	 */
	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final int WIDTH = 200;
	private static final int HEIGHT = 80;
	private static final int LENGTH = 4;
	private static final int LINES = 5;

	private static VerifyCode instance;

	private final Random random = new Random();
	private String code = "";

	public static synchronized VerifyCode getInstance() {
		if (instance == null) {
			instance = new VerifyCode();
		}
		return instance;
	}

	/** 生成新的验证码图片，之后 getCode() 返回它上面的字符 */
	public Bitmap createBitmap() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			// Four picks from 55 characters give 55^4 = 9,150,625 possible codes.
			builder.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		// step = 200 / 5 = 40, so character i starts at an x between 40i+20 and 40i+39 and sits on
		// a baseline between 48 and 67. The last character ends near x 159, leaving a right
		// margin.
		int step = WIDTH / (LENGTH + 1);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2 + random.nextInt(step / 2),
					HEIGHT * 0.6f + random.nextInt(HEIGHT / 4), paint);
		}
		paint.setStrokeWidth(2);
		// The lines are drawn after the text so they cross the characters.
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Channels stay between 0 and 159, keeping text and lines darker than the 238 grey background.
	 */
	private int randomColor() {
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
