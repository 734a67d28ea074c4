/*
 * Turns pen events into smoothed, textured line geometry and draws it with a shader program, as
 * the shared base for line-style effects. onSurfaceCreated builds the program, the line object and
 * the textures. dispatchDrawing then stores each event's position, thickness and velocity, appends
 * a control point and emits quadratic Bezier samples into the line object. drawLines renders
 * everything with the elapsed time. Subclasses supply the thickness formula, colors, segment
 * spacing and shader resources, while the control-point list and the latest event values are
 * shared between the event path and the smoothing step.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.effect.opengl.objects.BaseLineObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.BaseLineShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry.LinePoint;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry.Point;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

import java.util.ArrayList;

public abstract class BaseLineEffectRenderer extends EffectRenderer {
	private static final String TAG = BaseLineEffectRenderer.class.getSimpleName();

	// for line
	private BaseLineObject mBaseLineObject; // Handle object
	private BaseLineShaderProgram mBaseLineShaderProgram; // Handle
															// programObject
	private long mGlobalStartTime;

	// values from event
	private float mPosX;
	private float mPosY;
	private float mThickness;
	/**
	 * Latest event velocity; calculateSmoothLinePoints passes it as the last addPoints argument.
	 */
	private float mVelocity;
	
	/**
	 * Static, so values applied by setEffectCustomizeData on one instance are shared by every line
	 * renderer.
	 */
	public static float mInkTailLength = 100.0f;
	public static boolean mIsAutoColorEffectOn = false;
	private static final float TAIL_LENGTH_INTENSITY = 100.0f;
	private static final float POINT_THICKNESS_INTENSITY = 100.0f;
	

	protected static final float SEGMENT_MIN_DISTANCE = 0.002f;
	/**
	 * Raw points awaiting smoothing; no curve is emitted until three are stored, and a stroke
	 * start empties the list.
	 */
	private ArrayList<LinePoint> mControlPoints = new ArrayList<LinePoint>();

	private int mTextureIds[];

	private static final int MINIMUM_SEGMENTS_NUMBER = 3;
	private static final int MAXIMUM_SEGMENTS_NUMBER = 40;
	
	public BaseLineEffectRenderer(Context context) {
		super(context);
	}

	@Override
	public void setEffectCustomizeData(EffectCustomizeData customizeData) {
		mInkTailLength = customizeData.inkTailLength;
		mIsAutoColorEffectOn = customizeData.isAutoColorEffectOn;
	}

	public int getEffectCategory() {
		return 1;
	}
	
	/**
	 * Creates the program, line object and textures that drawLines and dispatchDrawing
	 * dereference, so it must run before either of them.
	 */
	public void onSurfaceCreated() {
		GLES10.glClearColor(0, 0, 0, 0);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		mGlobalStartTime = System.nanoTime();
		
		initBaseLineEffect();
	}

	private void initBaseLineEffect() {
		mBaseLineShaderProgram = new BaseLineShaderProgram(getContext(), getVertexShaderResourceId(), getFragmentShaderResourceId());
		mBaseLineObject = new BaseLineObject(100000);
		mTextureIds = TextureHelper.loadTextures(getContext(), getTextures());
	}

	@Override
	public void onSurfacePaused() {
		super.onSurfacePaused();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		super.onSurfaceChanged(width, height);
	}

	protected void drawLines() {
		drawLines(false);
	}

	protected void drawLines(boolean isEffectMask) {
		// Nanoseconds to seconds, e.g. 2,500,000,000 ns elapsed gives 2.5.
		float activeTime = (System.nanoTime() - mGlobalStartTime) / 1000000000.0f;
		mBaseLineShaderProgram.use();
		// The line is drawn at z -0.9; the flags tell the shader whether a mask pass is running
		// and whether background render state is 2.
		mBaseLineShaderProgram.setUniform(
				GLUtils.setZOrder(getViewProjectionMatrix(), -0.9f),
				activeTime,
				mTextureIds,
				shouldShowLastScene(), isEffectMask, getBackgroundRenderState() == 2, mIsAutoColorEffectOn);
		mBaseLineObject.bindData(mBaseLineShaderProgram, isEffectMask);
		mBaseLineObject.draw();
	}

	/**
	 * Type 0 starts a stroke and clears the control points before recording; types 1 and 2 just
	 * record the new position, thickness and velocity. Any other type records nothing, so the
	 * previous position is added again as a control point below.
	 */
	protected void dispatchDrawing(DrawingEvent event, StrokeColor color, int size) {
		final int type = event.getType();

		final float x = event.getX();
		final float y = event.getY();
		final float velocity = event.getVelocity();
		// Each subclass maps pressure and stroke size to thickness, which later drives the point
		// size through getPenThickness.
		final float thickness = getThickness(event.getPressure(), size);

		switch (type) {
		case 0:
			handleDrawingStart(x, y, thickness, velocity);
			break;

		case 1:
			handleOnDrawing(x, y, thickness, velocity);
			break;

		case 2:
			handleOnDrawing(x, y, thickness, velocity);
			break;

		default:
			break;
		}

		float activeTime = (System.nanoTime() - mGlobalStartTime) / 1000000000.0f;
		if (shouldShowLastScene()) {
			// While the last scene is shown, new points are stamped 30 seconds earlier.
			activeTime -= 30.0f;
		}

		calculateSmoothLinePoints(color, activeTime);
		// type 1 ends the current stroke
		if (type == 1) {
			mBaseLineObject.drawEnd();
		}

	}

	private float getPointSize() {
		// Squares ten times the pen thickness: 0.04 gives 100 * 0.4^2 = 16. In background render
		// state 2 the size shrinks by the surface-to-background width ratio, e.g. 1080/540 halves
		// 16 to 8, before the object scale is applied.
		float pointSize = POINT_THICKNESS_INTENSITY * (float) Math.pow((getPenThickness() * 10.0), 2);
		if (getBackgroundRenderState() == 2) {
			pointSize /= getSurfaceWidth() / (float) getBackgroundRenderWidth();
		}
		return pointSize * getGLPointObjectScale();
	}

	/**
	 * Appends the latest position with its point size, then for each window of three consecutive
	 * control points draws a quadratic Bezier from the midpoint of the first pair to the midpoint
	 * of the last pair, using the middle point as control.
	 */
	private void calculateSmoothLinePoints(StrokeColor color, float startedAt) {
		Point thisPointPos = new Point(mPosX, mPosY, 0); // dummy z
		LinePoint thisPoint = new LinePoint(thisPointPos, getPointSize());
		mControlPoints.add(thisPoint);
		
		int size = mControlPoints.size();
		float activeTime = mVelocity;
		if (size > 2) {
			// get midPoint for Bezier Curve
			LinePoint prevPrevPoint;
			LinePoint prevPoint;
			LinePoint thisPoint1;
			Point prevMidPoint;
			Point thisMidPoint;

			for (int i = 2; i < size; i++) {
				prevPrevPoint = mControlPoints.get(i - 2);
				prevPoint = mControlPoints.get(i - 1);
				thisPoint1 = mControlPoints.get(i);
				prevMidPoint = prevPrevPoint.pos.midPoint(prevPoint.pos);
				thisMidPoint = prevPoint.pos.midPoint(thisPoint1.pos);
				float minimumDistanceBetweenControlPoints = getSegmentMinDistance(thisPoint1.thickness);
				// Curve length over minimum spacing, clamped to 3..40: 0.05 / 0.002 gives 25,
				// 0.001 gives 0, raised to 3, and 0.2 gives 100, cut to 40.
				int segmentCount = (int) (prevMidPoint.lengthTo(thisMidPoint) / minimumDistanceBetweenControlPoints);
				segmentCount = Math.max(segmentCount, MINIMUM_SEGMENTS_NUMBER);
				segmentCount = Math.min(segmentCount, MAXIMUM_SEGMENTS_NUMBER);
				float p = 0.0f;
				// t runs 0, 1/n, ... (n-1)/n and never reaches 1, since the end midpoint is the
				// start of the next window's curve.
				float pIncrement = 1.0f / segmentCount;

				for (int j = 0; j < segmentCount; j++) {
					// Bezier curve
					float t = p;
					float temp1 = ((1.0f - t) * (1.0f - t));
					float temp2 = (2.0f * (1.0f - t) * t);
					float temp3 = (t * t);
					Point subMidPoint = prevMidPoint.scale(temp1).add(
							prevPoint.pos.scale(temp2)).add(
							thisMidPoint.scale(temp3));
					// Thickness uses the same Bernstein weights, blending the pair averages at the
					// ends with the middle point's thickness.
					float thickness = (prevPrevPoint.thickness + prevPoint.thickness) / 2.0f * temp1 + prevPoint.thickness * temp2 + (prevPoint.thickness + thisPoint1.thickness) / 2.0f * temp3;

					mBaseLineObject.addPoints(subMidPoint,
							getLineColor(color), getEffectColor(color), startedAt, thickness, activeTime);
					p += pIncrement;
				}
			}

			// consume control points that has already draw line
			for (int i = 0; i < size - 2; i++) {
				mControlPoints.remove(i);
			}
		}
	}

	private void handleDrawingStart(float x, float y, float thickness,
			float activeTime) {
		mBaseLineObject.drawStart();
		mControlPoints.clear();
		handleOnDrawing(x, y, thickness, activeTime);
	}

	private void handleOnDrawing(float x, float y, float thickness,
			float activeTime) {
		mPosX = x;
		mPosY = y;
		mThickness = thickness;
		mVelocity = activeTime;
	}

	@Override
	public void removeLastStroke() {
		mBaseLineObject.removeLastStroke();
	}

	@Override
	public void clearAll() {
		if (mBaseLineObject != null)
			mBaseLineObject.clearAll();
	}

	public void onRestoreLastScene() {
	}
	
	protected float getPenThickness() {
		return mThickness;
	}

	@Override
	public int getAfterTasteInMills() {
		return 1000;
	}

	protected abstract float getThickness(float pressure, float strokeSize);

	protected abstract int getLineColor(StrokeColor color);

	protected abstract int getEffectColor(StrokeColor color);

	protected abstract float getSegmentMinDistance(float currentThickness);

	protected abstract int getVertexShaderResourceId();
	
	protected abstract int getFragmentShaderResourceId();
	
	protected int[] getTextures() {
		return new int[] { R.drawable.pen_texture };
	}
}
