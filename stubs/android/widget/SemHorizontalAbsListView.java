// Stand-in for the phone maker's horizontal AbsListView, which this host lacks: an AdapterView that
// lays the adapter's items out left to right, keeps views only for the visible range (recycling
// the others), scrolls by drag, fling and smoothScrollToPosition, and reports scrolling to an
// OnScrollListener (state 0 = idle, 1 = touch scroll, 2 = fling).
package android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SemHorizontalAbsListView extends AdapterView<ListAdapter> {
    public interface OnScrollListener {
        void onScrollStateChanged(SemHorizontalAbsListView view, int scrollState);

        void onScroll(SemHorizontalAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private static final int IDLE = 0, TOUCH_SCROLL = 1, FLING = 2;

    private ListAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    /** Adapter position of getChildAt(0), and the left edge it is laid out at when the row is rebuilt. */
    private int mFirst;
    private int mFirstLeft;
    /** Position asked for by setSelection, applied by the next layout (-1: none). */
    private int mPendingFirst = -1;
    private int mItemWidth;
    private final SparseArray<ArrayList<View>> mScrap = new SparseArray<>();
    private final SparseArray<View> mActive = new SparseArray<>();
    private final Map<View, Integer> mViewTypes = new HashMap<>();

    private final OverScroller mScroller;
    private int mLastScrollerX;
    private VelocityTracker mVelocity;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private float mDownX, mLastX;
    private boolean mDragging;
    private int mScrollState = IDLE;

    public SemHorizontalAbsListView(Context context) {
        this(context, null);
    }

    public SemHorizontalAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
        mScrap.clear();
        mViewTypes.clear();
        mFirst = 0;
        mFirstLeft = getPaddingLeft();
        mPendingFirst = -1;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Makes the given position the first item, at the start edge. */
    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mPendingFirst = Math.max(0, position);
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirst;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        reportScroll();
    }

    /** Scrolls smoothly until the given position is the first item (or an end is reached). */
    public void smoothScrollToPosition(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) return;
        position = Math.max(0, Math.min(position, count - 1));
        int dx;
        if (mPendingFirst >= 0) {
            dx = (position - mPendingFirst) * Math.max(1, mItemWidth);
        } else if (position >= mFirst && position < mFirst + getChildCount()) {
            dx = getChildAt(position - mFirst).getLeft() - getPaddingLeft();
        } else {
            int firstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : mFirstLeft;
            dx = (position - mFirst) * Math.max(1, mItemWidth) + firstLeft - getPaddingLeft();
        }
        mScroller.forceFinished(true);
        mLastScrollerX = 0;
        mScroller.startScroll(0, 0, dx, 0, 400);
        setScrollState(FLING);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int itemHeight = 0;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                View v = obtainView(0);
                measureItem(v, mode == MeasureSpec.AT_MOST ? height - getPaddingTop() - getPaddingBottom() : -1);
                itemHeight = v.getMeasuredHeight();
                recycle(v);
            }
            int wanted = Math.max(getSuggestedMinimumHeight(), itemHeight + getPaddingTop() + getPaddingBottom());
            height = mode == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (getChildCount() > 0) mFirstLeft = getChildAt(0).getLeft();
        // The row is rebuilt on each layout; views keep their position where they can.
        for (int i = 0; i < getChildCount(); i++) mActive.put(mFirst + i, getChildAt(i));
        removeAllViewsInLayout();
        if (mPendingFirst >= 0) {
            mFirst = mPendingFirst;
            mFirstLeft = getPaddingLeft();
            mPendingFirst = -1;
        }
        if (count == 0) {
            mFirst = 0;
            mFirstLeft = getPaddingLeft();
        } else {
            mFirst = Math.min(mFirst, count - 1);
            fillAndClamp();
        }
        for (int i = 0; i < mActive.size(); i++) recycle(mActive.valueAt(i));
        mActive.clear();
        if (getChildCount() > 0) {
            mItemWidth = (getChildAt(getChildCount() - 1).getRight() - getChildAt(0).getLeft()) / getChildCount();
        }
        reportScroll();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int dx = x - mLastScrollerX;
            mLastScrollerX = x;
            boolean moved = dx == 0 || scrollContent(dx);
            if (moved && !mScroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
            mScroller.forceFinished(true);
        }
        if (mScrollState == FLING) setScrollState(IDLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = !mScroller.isFinished();
                if (mDragging) {
                    mScroller.forceFinished(true);
                    setScrollState(TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                endTouch(false);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    mDragging = true;
                    setScrollState(TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                startDragIfMoved(x);
                if (mDragging) {
                    int dx = (int) (mLastX - x);
                    if (dx != 0) {
                        scrollContent(dx);
                        mLastX -= dx;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                endTouch(mDragging);
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch(false);
                break;
        }
        return true;
    }

    private void startDragIfMoved(float x) {
        if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = x;
            setScrollState(TOUCH_SCROLL);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(ev);
    }

    private void endTouch(boolean mayFling) {
        boolean flinging = false;
        if (mayFling && mVelocity != null) {
            mVelocity.computeCurrentVelocity(1000, mMaxFling);
            int v = (int) -mVelocity.getXVelocity();
            if (Math.abs(v) > mMinFling) {
                mLastScrollerX = 0;
                mScroller.fling(0, 0, v, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                setScrollState(FLING);
                postInvalidateOnAnimation();
                flinging = true;
            }
        }
        if (!flinging && mScrollState == TOUCH_SCROLL) setScrollState(IDLE);
        mDragging = false;
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    /** Moves the content left by dx (right when negative); false when an end stopped it short. */
    private boolean scrollContent(int dx) {
        if (getChildCount() == 0 || mAdapter == null) return false;
        offsetChildren(-dx);
        int shift = fillAndClamp();
        reportScroll();
        return shift == 0;
    }

    /**
     * Adds views at both ends until the visible width is covered, keeps the content between its
     * start and end, and drops views that are out of sight. Returns the correction the ends applied.
     */
    private int fillAndClamp() {
        int count = mAdapter.getCount();
        int start = getPaddingLeft(), end = getWidth() - getPaddingRight();
        fill(count, start, end);
        int total = 0;
        for (int pass = 0; pass < 3 && getChildCount() > 0; pass++) {
            int n = getChildCount(), shift = 0;
            int firstLeft = getChildAt(0).getLeft(), lastRight = getChildAt(n - 1).getRight();
            if (mFirst + n >= count && lastRight < end) shift = end - lastRight;
            if (mFirst == 0 && firstLeft + shift > start) shift = start - firstLeft;
            if (shift == 0) break;
            offsetChildren(shift);
            total += shift;
            fill(count, start, end);
        }
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            View v = getChildAt(0);
            removeViewInLayout(v);
            recycle(v);
            mFirst++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            View v = getChildAt(getChildCount() - 1);
            removeViewInLayout(v);
            recycle(v);
        }
        return total;
    }

    private void fill(int count, int start, int end) {
        while (mFirst + getChildCount() < count) {
            int n = getChildCount();
            if (n > 0 && getChildAt(n - 1).getRight() >= end) break;
            addItem(mFirst + n, n, n == 0 ? mFirstLeft : getChildAt(n - 1).getRight(), true);
        }
        while (getChildCount() > 0 && mFirst > 0 && getChildAt(0).getLeft() > start) {
            addItem(mFirst - 1, 0, getChildAt(0).getLeft(), false);
            mFirst--;
        }
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetLeftAndRight(dx);
        invalidate();
    }

    /** Adds the item's view at the child index; x is its left edge, or its right edge when !fromLeft. */
    private void addItem(int position, int index, int x, boolean fromLeft) {
        View v = obtainView(position);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        addViewInLayout(v, index, lp != null ? lp : generateDefaultLayoutParams(), true);
        int space = getHeight() - getPaddingTop() - getPaddingBottom();
        measureItem(v, space);
        int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
        int left = fromLeft ? x : x - w;
        int top = getPaddingTop() + Math.max(0, (space - h) / 2);
        v.layout(left, top, left + w, top + h);
    }

    /** space: height available to the item, or -1 when unbounded. */
    private void measureItem(View v, int space) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) lp = generateDefaultLayoutParams();
        int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hSpec;
        if (lp.height >= 0) {
            hSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (space < 0) {
            hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            hSpec = MeasureSpec.makeMeasureSpec(Math.max(0, space),
                    lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        v.measure(wSpec, hSpec);
    }

    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View convert = mActive.get(position);
        if (convert != null) {
            mActive.remove(position);
            Integer oldType = mViewTypes.get(convert);
            if (oldType == null || oldType != type) {
                recycle(convert);
                convert = null;
            }
        }
        if (convert == null && type >= 0) {
            ArrayList<View> scrap = mScrap.get(type);
            if (scrap != null && !scrap.isEmpty()) convert = scrap.remove(scrap.size() - 1);
        }
        View v = mAdapter.getView(position, convert, this);
        if (convert != null && convert != v) mViewTypes.remove(convert);
        mViewTypes.put(v, type);
        return v;
    }

    private void recycle(View v) {
        Integer type = mViewTypes.get(v);
        if (type == null || type < 0) {
            mViewTypes.remove(v);
            return;
        }
        ArrayList<View> scrap = mScrap.get(type);
        if (scrap == null) mScrap.put(type, scrap = new ArrayList<>());
        if (!scrap.contains(v)) scrap.add(v);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(this, state);
    }

    private void reportScroll() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mFirst, getChildCount(), mAdapter == null ? 0 : mAdapter.getCount());
        }
    }
}
