/*
 * Keeps dripping effects as three parallel lists of top, middle and bottom pieces, with one triple
 * added per addPoints call. It also keeps a history of how many triples each finished stroke
 * added. A stroke is bracketed by startStroke, then one onDrawDripping per drip, then endStroke,
 * which pushes the counter onto the history. draw renders the triples in insertion order.
 * removeLastStroke pops the newest history entry and drops that many triples from the ends of the
 * lists.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.effect.opengl.objects.DrippingBottomObject;
import com.samsung.android.service.beltevan.effect.opengl.objects.DrippingMiddleObject;
import com.samsung.android.service.beltevan.effect.opengl.objects.DrippingTopObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.DrippingShaderProgram;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

import java.util.ArrayList;
import java.util.List;

public class DrippingHistoryManager {

	/**
	 * The three lists grow and shrink together in every method here, so index i in each belongs to
	 * the same drip; draw reads all three by that index.
	 */
	private ArrayList<DrippingTopObject> mDrippingTopList;
	private ArrayList<DrippingMiddleObject> mDrippingMiddleList;
	private ArrayList<DrippingBottomObject> mDrippingBottomList;
	/**
	 * One count per ended stroke, newest last; an empty history makes removeLastStroke do nothing.
	 */
	private List<Integer> mDrippingHistory;
	private int mLastStokeCount;

	public DrippingHistoryManager() {
		mDrippingTopList = new ArrayList<DrippingTopObject>();
		mDrippingMiddleList = new ArrayList<DrippingMiddleObject>();
		mDrippingBottomList = new ArrayList<DrippingBottomObject>();
		mDrippingHistory = new ArrayList<Integer>();
	}

	synchronized public void draw(DrippingShaderProgram mDrippingShaderProgram, float time) {

		for (int i = 0; i < mDrippingTopList.size(); i++) {

			DrippingTopObject top = mDrippingTopList.get(i);
			top.bindData(mDrippingShaderProgram);
			top.draw(time);

			DrippingMiddleObject mid = mDrippingMiddleList.get(i);
			mid.bindData(mDrippingShaderProgram);
			mid.draw(time);

			// The Y is read after mid.draw and is used to place the bottom piece at the middle
			// piece's position before the bottom piece is drawn.
			float positionY = mid.getPositionY();

			DrippingBottomObject bot = mDrippingBottomList.get(i);
			bot.bindData(mDrippingShaderProgram);
			bot.setPositionY(positionY);
			bot.draw(time);
		}

	}

	synchronized public void ClearAll() {
		mDrippingMiddleList.clear();
		mDrippingTopList.clear();
		mDrippingBottomList.clear();
		mDrippingHistory.clear();
		mLastStokeCount = 0;
	}

	synchronized public void addPoints(float currentTime, float x, float y, float
        z,
			StrokeColor color, float drippingSize, int level) {
		DrippingTopObject topObject = new DrippingTopObject(currentTime, x, y, z, color, drippingSize, level);
		DrippingMiddleObject rectangleObject = new DrippingMiddleObject(currentTime, x, y, z, color, drippingSize,
				level);
		DrippingBottomObject ovalObject = new DrippingBottomObject(currentTime, x, y, z, color, drippingSize, level);
		mDrippingTopList.add(topObject);
		mDrippingMiddleList.add(rectangleObject);
		mDrippingBottomList.add(ovalObject);
	}

	synchronized public void removeLastStroke() {
		int lastIndex = mDrippingHistory.size() - 1;
		if (lastIndex >= 0) {
			int lastStrokeCount = mDrippingHistory.get(lastIndex);
			// E.g. history [3, 5] pops 5 and removes the last five entries of each list, leaving
			// [3]. The count matches a stroke's drips only if onDrawDripping ran once per
			// addPoints.
			mDrippingHistory.remove(lastIndex);
			for (int i = 0; i < lastStrokeCount; i++) {
				mDrippingTopList.remove(mDrippingTopList.size() - 1);
				mDrippingMiddleList.remove(mDrippingMiddleList.size() - 1);
				mDrippingBottomList.remove(mDrippingBottomList.size() - 1);
			}
		}
	}

	public void startStroke() {
		mLastStokeCount = 0;
	}

	public void onDrawDripping() {
		mLastStokeCount++;
	}

	public void endStroke() {
		synchronized (this) {
			mDrippingHistory.add(mLastStokeCount);	
		}
		mLastStokeCount = 0;
	}

}
