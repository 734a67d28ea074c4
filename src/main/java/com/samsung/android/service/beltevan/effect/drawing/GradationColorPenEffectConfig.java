/*
 * Line settings for a pen whose line color fades through the stroke color's gradient list.
 * setLineColorModifier supplies a drawing counter. getLineColor picks gradient entry counter /
 * 1000, wrapped by the list length, then moves toward the following entry by counter % 1000 steps
 * of one thousandth of each channel difference. The per-step values are cached and rebuilt at
 * every multiple of 1000 or after a new modifier is set.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.graphics.Color;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public class GradationColorPenEffectConfig extends LineEffectConfig {

	private static final String TAG = GradationColorPenEffectConfig.class.getSimpleName();
	private float mOneStepColor[];
	private final int CHANGE_COLOR_MAX_STEP = 1000;
	private int mCurrentColor;
	private int mNextColor;
	/**
	 * Stays -1 until setLineColorModifier is called.
	 */
	private int mDrawingCount = -1;

	@Override
	public int getVertexShaderResourceId() {
		return R.raw.color_pen_line_vertex_shader;
	}

	@Override
	public int getFragmentShaderResourceId() {
		return R.raw.common_line_fragment_shader;
	}

	@Override
	public float getThickness(float pressure, float penSize) {
		return 0.02f + (0.03f + penSize / 1500) * pressure;
	}

	@Override
	public float getSegmentMinDistance(float thickness) {
		return 0.002f;
	}

	@Override
	public void setLineColorModifier(int modifier) {
		mDrawingCount = modifier;
		// Clearing the cached step forces the next getLineColor to recompute both colors for the
		// new counter.
		mOneStepColor = null;
	}

	private float[] initOneStepColor(int currentColor, int nextColor) {
		float oneStepColor[] = new float[3];

		// Current minus next, so subtracting step times count walks from the current color toward
		// the next, reaching it at count 1000.
		int red = Color.red(currentColor) - Color.red(nextColor);
		int green = Color.green(currentColor) - Color.green(nextColor);
		int blue = Color.blue(currentColor) - Color.blue(nextColor);

		oneStepColor[0] = red / (float) CHANGE_COLOR_MAX_STEP;
		oneStepColor[1] = green / (float) CHANGE_COLOR_MAX_STEP;
		oneStepColor[2] = blue / (float) CHANGE_COLOR_MAX_STEP;

		return oneStepColor;
	}

	@Override
	public int getLineColor(StrokeColor color) {
		int gradientColor[] = color.getGradientColor();
		int colorCount = gradientColor.length;
		// E.g. with three colors, counter 2500 selects index 2 and counter 3500 wraps to index 0.
		int startColorIndex = (mDrawingCount / CHANGE_COLOR_MAX_STEP) % colorCount;

		if (mDrawingCount % CHANGE_COLOR_MAX_STEP == 0 || mOneStepColor == null) {
			if (startColorIndex >= colorCount) {
				startColorIndex = 0;
			}
			// The last gradient color fades back into the first.
			int nextColorIndex = startColorIndex+1;
			if (nextColorIndex >= colorCount) {
				nextColorIndex = 0;
			}
			mCurrentColor = gradientColor[startColorIndex];
			mNextColor = gradientColor[nextColorIndex];
			mOneStepColor = initOneStepColor(mCurrentColor, mNextColor);
		}
		int currentCount = mDrawingCount % CHANGE_COLOR_MAX_STEP;
		return makeCurrentColor(currentCount);
	}

	private int makeCurrentColor(int currentCount) {
		// E.g. red fading from 200 to 100 has a step of 0.1; at count 500 this gives 200 - 50 =
		// 150, and the cast below truncates each channel to int.
		float red = Color.red(mCurrentColor) - mOneStepColor[0] * (currentCount);
		float green = Color.green(mCurrentColor) - mOneStepColor[1] * (currentCount);
		float blue = Color.blue(mCurrentColor) - mOneStepColor[2] * (currentCount);
		return Color.rgb((int) red, (int) green, (int) blue);
	}

	@Override
	public int getEffectColor(StrokeColor color) {
		return color.getEffectColor();
	}

	@Override
	public int[] getTexture() {
		return new int[] { R.drawable.pen_texture };
	}

}
