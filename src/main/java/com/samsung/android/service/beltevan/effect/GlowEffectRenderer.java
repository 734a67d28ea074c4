/*
 * Draws strokes with a glow. Each frame first renders the lines as a mask into an offscreen buffer
 * at one third of the frame-buffer size, blurs that into a second buffer and blurs the result into
 * a third. It then draws the background, composites the third buffer's texture as the glow, and
 * draws the normal lines on top. The three framebuffers are rebuilt on surface size change and
 * when background rendering is prepared or torn down, and deleted on pause;
 * mFrameBufferObjectPrepared tells the draw steps whether they exist. Blur parameters are static
 * and are set from customize data or the theme type.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.effect.opengl.objects.GlowObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.GlowShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.FrameBufferObject;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;

import javax.microedition.khronos.opengles.GL10;

public class GlowEffectRenderer extends BaseLineEffectRenderer {

	private static final String TAG = GlowEffectRenderer.class.getSimpleName();
	/**
	 * Offscreen glow buffers are this many times smaller per side, e.g. 1080x1920 gives 360x640
	 * with integer division.
	 */
	private static final int GLOW_RENDER_SCALE = 3;

	/**
	 * Raw position of the last event, returned by getCurrentEventPos.
	 */
	private float mPosX;
	private float mPosY;

	// FBO(Frame Buffer Object)
	private int mLineFboTextureId;
	private int mLineFboFrameBufferId;

	private int mBlurFboTextureId;
	private int mBlurFboFrameBufferId;

	private int mGlowTextureId;
	private int mGlowFrameBufferId;

	private GlowShaderProgram mGlowProgram;
	private GlowObject mGlowObject;
	/**
	 * True only while all three framebuffers and their textures exist; the glow passes are skipped
	 * when false.
	 */
	private boolean mFrameBufferObjectPrepared = false;
	
	/**
	 * Static, so shared by every instance; setThemeType and setEffectCustomizeData overwrite them.
	 */
	public static float mBlurScale = 1.0f;
	public static float mBlurAmount = 100.0f;
	public static float mBlurStrength = 0.1f;
	
	public GlowEffectRenderer(Context context) {
		super(context);
	}

	@Override
	protected float getThickness(float pressure, float strokeSize) {
		// Pressure is ignored: size 0 gives 100/2500 = 0.04, and size 100 gives 0.08.
		return (100.0f + strokeSize) / 2500.0f;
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
		// The argument is a control point's point size from getPointSize, so e.g. 16 gives 16/6000
		// ≈ 0.00267, above the 0.002 floor; sizes below 12 use the floor.
		return Math.max(SEGMENT_MIN_DISTANCE, currentThickness / 6000.f);
	}

	@Override
	public void onSurfaceCreated() {
		// The base call builds the line program first; the glow program and glow object follow.
		super.onSurfaceCreated();
		initGlow();
	}

	private void initGlow() {
		mGlowProgram = new GlowShaderProgram(getContext());
		mGlowObject = new GlowObject();
	}

	public int getEffectType() {
		return 1;
	}

	@Override
	public void setEffectCustomizeData(EffectCustomizeData customizeData) {
		super.setEffectCustomizeData(customizeData);
		mBlurScale = customizeData.blurScale;
		mBlurAmount = customizeData.blurAmount;
		mBlurStrength = customizeData.blurStrength;
		
		Log.d(TAG, "set CustomizedData : " + mBlurScale + ", " + mBlurAmount + "," + mBlurStrength);
	}
	
	@Override
	public void onSurfaceChanged(int width, int height) {
		super.onSurfaceChanged(width, height);
		// The framebuffers are rebuilt at the new size, and any live set is deleted first.
		refreshFrameBufferObject();
		// The aspect ratio is applied on every size change.
		mGlowObject.applyAspectRatio(width / (float) height);
	}

	@Override
	public void onSurfacePaused() {
		super.onSurfacePaused();
		// Deletes the framebuffers and textures and clears the flag, so onDraw skips the glow
		// passes until a refresh rebuilds them.
		if (mFrameBufferObjectPrepared) {
			GLES20.glDeleteFramebuffers(
					3,
					new int[] { mLineFboFrameBufferId, mBlurFboFrameBufferId,
							mGlowFrameBufferId }, 0);
			removeFboTextures();
			mFrameBufferObjectPrepared = false;
		}
	}

	public void onPrepareBackgroundRender() {
		// Queued through requestQueueEvent rather than run here; the buffers are rebuilt at the
		// current frame-buffer size and the glow object takes the screen aspect.
		requestQueueEvent(new RendererRunnable() {

			@Override
			public void onRun() {
				refreshFrameBufferObject();
				mGlowObject.applyAspectRatio(getScreenAspect());
			}
		});
	}

	public void onTeardownBackgroundRender() {
		requestQueueEvent(new RendererRunnable() {

			@Override
			public void onRun() {
				refreshFrameBufferObject();
				mGlowObject.applyAspectRatio(getScreenAspect());
			}
		});
	}

	/**
	 * Creates the line, blur and glow buffers, each at one third of the frame-buffer size, then
	 * rebinds framebuffer 0 so later drawing targets the default buffer.
	 */
	private void prepareFboForGlowEffect() {
		int[] buffer = FrameBufferObject.createFrameBufferObject(getFrameBufferWidth() / GLOW_RENDER_SCALE, getFrameBufferHeight() / GLOW_RENDER_SCALE);
		mLineFboFrameBufferId = buffer[FrameBufferObject.FBO_FRAME_BUFFER_ID];
		mLineFboTextureId = buffer[FrameBufferObject.FBO_TEXTURE_ID];

		// 1: create fbo for blur effect : vertical & horizontal
		buffer = FrameBufferObject.createFrameBufferObject(getFrameBufferWidth() / GLOW_RENDER_SCALE, getFrameBufferHeight() / GLOW_RENDER_SCALE);
		mBlurFboFrameBufferId = buffer[FrameBufferObject.FBO_FRAME_BUFFER_ID];
		mBlurFboTextureId = buffer[FrameBufferObject.FBO_TEXTURE_ID];

		// 2: create fbo for additive effect
		buffer = FrameBufferObject.createFrameBufferObject(getFrameBufferWidth() / GLOW_RENDER_SCALE, getFrameBufferHeight() / GLOW_RENDER_SCALE);
		mGlowFrameBufferId = buffer[FrameBufferObject.FBO_FRAME_BUFFER_ID];
		mGlowTextureId = buffer[FrameBufferObject.FBO_TEXTURE_ID];

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mLineFboFrameBufferId);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlurFboFrameBufferId);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mGlowFrameBufferId);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
	
	private void refreshFrameBufferObject() {
		// Deletes the existing set first, so repeated refreshes do not leave old buffers and
		// textures behind.
		if (mFrameBufferObjectPrepared) {
			mFrameBufferObjectPrepared = false;
			GLES20.glDeleteFramebuffers(
					3,
					new int[] { mLineFboFrameBufferId, mBlurFboFrameBufferId,
							mGlowFrameBufferId }, 0);

			removeFboTextures();
		}
		
		prepareFboForGlowEffect();
		mFrameBufferObjectPrepared = true;
	}

	private void removeFboTextures() {
		TextureHelper.removeTexture(mLineFboTextureId);
		TextureHelper.removeTexture(mBlurFboTextureId);
		TextureHelper.removeTexture(mGlowTextureId);
		
		mLineFboTextureId = -1;
		mBlurFboTextureId = -1;
		mGlowTextureId = -1;
	}

	public void onDraw(GL10 gl) {
		// State 2 routes the final image to the offscreen frame buffer instead of the screen.
		boolean isSceneCapturing = this.getBackgroundRenderState() == 2;
		// Runs before the target is bound because it switches framebuffers and the viewport
		// itself, and it restores only the viewport.
		renderGlowEffectToTexture();

		// capture scene
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
				isSceneCapturing ? getOffscreenFrameBuffer() : 0); 
		GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		drawBackground();
		drawGlow();
		
		// draw normal line 
		GLES20.glEnable(GLES20.GL_BLEND);
		// Depth writes stay off while the blended lines draw, so overlapping segments are not
		// rejected by the depth test enabled at surface creation.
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

	@Override
	protected void dispatchDrawing(DrawingEvent event, StrokeColor color, int size) {
		super.dispatchDrawing(event, color, size);
		// Recorded from the raw event after the base processing, not from the smoothed points.
		mPosX = event.getX();
		mPosY = event.getY();
	}

	@Override
	protected int getVertexShaderResourceId() {
		return R.raw.line_vertex_shader;
	}
	
	@Override
	protected int getFragmentShaderResourceId() {
		return R.raw.line_fragment_shader;
	}

	private void renderGlowEffectToTexture() {
		if (mFrameBufferObjectPrepared) {
			// All passes run at one third size; the viewport is restored at the end for full-size
			// drawing.
			adjustViewport(getFrameBufferWidth() / GLOW_RENDER_SCALE, getFrameBufferHeight() / GLOW_RENDER_SCALE);

	        //first pass. draw line
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mLineFboFrameBufferId);
	        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	        // Blending is off, so the mask pass writes its fragments directly into the cleared
	        // buffer.
	        GLES20.glDisable(GLES20.GL_BLEND);
	        drawLines(true);
			GLES20.glEnable(GLES20.GL_BLEND);
	
	        //second pass. apply blur to the line texture at reduced size
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlurFboFrameBufferId);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

			mGlowProgram.use();
			// Reads the line mask texture; the integer argument differs per step: 1 here, 2 in the
			// third pass and 0 in drawGlow.
			mGlowProgram.setUniforms(GLUtils.setZOrder(getViewProjectionMatrix(), -0.95f), mLineFboTextureId, 1, mBlurScale, mBlurAmount, mBlurStrength);
			mGlowObject.bindData(mGlowProgram);
			mGlowObject.draw();
			GLES20.glDisable(GLES20.GL_BLEND);
			
			//third pass. apply blur to the blurred texture
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mGlowFrameBufferId);
			// Blending was disabled at the end of the second pass, so this pass overwrites the
			// cleared buffer.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

			mGlowProgram.use();
			mGlowProgram.setUniforms(GLUtils.setZOrder(getViewProjectionMatrix(), -0.95f), mBlurFboTextureId, 2, mBlurScale, mBlurAmount, mBlurStrength);
			mGlowObject.bindData(mGlowProgram);
			mGlowObject.draw();
	
			//restore view port back. 
			adjustViewport(getFrameBufferWidth(),
					getFrameBufferHeight());
        }
	}
	
	private void drawGlow() {
		// Composites the third pass texture at z -0.95 with premultiplied-alpha blending; nothing
		// is drawn when the buffers are missing.
		if (mFrameBufferObjectPrepared) {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
	        mGlowProgram.use();
			mGlowProgram.setUniforms(GLUtils.setZOrder(getViewProjectionMatrix(), -0.95f), mGlowTextureId, 0, mBlurScale, mBlurAmount, mBlurStrength);
			mGlowObject.bindData(mGlowProgram);
			mGlowObject.draw();
			GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
	
	protected PointF getCurrentEventPos() {
		return new PointF(mPosX, mPosY);
	}
	
	@Override
	public void setThemeType(int type) {
		super.setThemeType(type);

		// Type 1 restores the field defaults, and type 0 lowers scale and amount while keeping the
		// same strength; other types keep the current values.
		if (type == 1) {
			mBlurScale = 1.0f;
			mBlurAmount = 100.0f;
			mBlurStrength = 0.1f;
		} else if (type == 0) {
			mBlurScale = 0.3f;
			mBlurAmount = 65.0f;
			mBlurStrength = 0.1f;
		}
	}
	
}
