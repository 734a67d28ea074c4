/*
 * Draws strokes straight into the target buffer with the ink shaders and ink texture, with no
 * offscreen glow passes: it clears, draws the background, then blends the lines. Its thickness
 * depends on pressure, and the background render hooks do nothing because it keeps no buffers of
 * its own.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

import javax.microedition.khronos.opengles.GL10;

public class InkEffectRenderer extends BaseLineEffectRenderer {

	public InkEffectRenderer(Context context) {
		super(context);
	}
	
	@Override
	protected int getVertexShaderResourceId() {
		return R.raw.ink_vertex_shader;
	}

	@Override
	protected int getFragmentShaderResourceId() {
		return R.raw.ink_fragment_shader;
	}

	public void onDraw(GL10 gl) {
		boolean isSceneCapturing = this.getBackgroundRenderState() == 2;

		// capture scene
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
				isSceneCapturing ? getOffscreenFrameBuffer() : 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		drawBackground();

		// draw normal line 
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glDepthMask(false);
		if (isSceneCapturing) {
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		drawLines();
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);
	}	

	public int getEffectType() {
		return 0;
	}
	
	public void onPrepareBackgroundRender() {
	}

	public void onTeardownBackgroundRender() {
	}	

	@Override
	protected float getThickness(float pressure, float strokeSize) {
		// Pressure scales a size-based width over a 0.02 base: pressure 1 and size 0 give 0.05,
		// while pressure 0.5 and size 150 give 0.02 + 0.5 * 0.13 = 0.085.
		float scaledPenSize = 0.03f + strokeSize / 1500.0f;
		return 0.02f + pressure * scaledPenSize;
	}

	@Override
	protected int getLineColor(StrokeColor color) {
		return color.getLineColor();
	}

	@Override
	protected int getEffectColor(StrokeColor color) {
		return color.getEffectColor();
	}

	@Override
	protected float getSegmentMinDistance(float currentThickness) {
		// Fixed spacing, unlike glow, whose spacing can grow with point size.
		return SEGMENT_MIN_DISTANCE;
	}

	@Override
	protected int[] getTextures() {
		return new int[]{R.drawable.ink_pen_texture};
	}
	
	@Override
	public float getDefaultPressure() {
		return 1.4f * super.getDefaultPressure();
	}
}
