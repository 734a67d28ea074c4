package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.PointF;

/**
 * Bezier curve of any degree over the control points given to setBezierN. setMu picks the curve
 * parameter (0..1) and nextBezierN evaluates the curve there into the result point.
 */
public class BezierCurve {
    private PointF[] mControlPoints;
    private float mMu;
    private PointF mResult = new PointF();

    public void setBezierN(PointF[] controlPoints) {
        mControlPoints = controlPoints;
    }

    public void setMu(float mu) {
        mMu = mu;
    }

    public void initResultPoint() {
        mResult.set(0f, 0f);
    }

    public PointF getResult() {
        return mResult;
    }

    /** Bernstein form: sum over k of C(n,k) mu^k (1-mu)^(n-k) P[k], with n = point count - 1. */
    public void nextBezierN() {
        if (mControlPoints == null || mControlPoints.length == 0) {
            return;
        }
        int n = mControlPoints.length - 1;
        double x = 0;
        double y = 0;
        double binomial = 1;
        for (int k = 0; k <= n; k++) {
            double weight = binomial * Math.pow(mMu, k) * Math.pow(1 - mMu, n - k);
            x += weight * mControlPoints[k].x;
            y += weight * mControlPoints[k].y;
            binomial = binomial * (n - k) / (k + 1);
        }
        mResult.set((float) x, (float) y);
    }
}
