package com.samsung.android.service.beltevan.effect.opengl.util;

/**
 * Plane geometry for the tri-strip line: outer tangents of two circles.
 */
public class CoordinateCalculator {

    /**
     * Finds the two outer tangent lines of circle 1 (x1, y1, r1) and circle 2 (x2, y2, r2). p0/p2
     * get the touching points of one tangent on circle 1/2, p1/p3 those of the other; only x and y
     * are written. Returns false, leaving the points as they were, when one circle lies inside the
     * other (no outer tangent exists).
     */
    public static boolean findTangentPoint(float x1, float y1, float r1, float x2, float y2, float r2,
                                           Geometry.Point p0, Geometry.Point p1,
                                           Geometry.Point p2, Geometry.Point p3) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance <= Math.abs(r1 - r2)) {
            return false;
        }
        double baseAngle = Math.atan2(dy, dx);
        double offsetAngle = Math.acos((r1 - r2) / distance);

        double angle = baseAngle + offsetAngle;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        p0.x = x1 + r1 * cos;
        p0.y = y1 + r1 * sin;
        p2.x = x2 + r2 * cos;
        p2.y = y2 + r2 * sin;

        angle = baseAngle - offsetAngle;
        cos = (float) Math.cos(angle);
        sin = (float) Math.sin(angle);
        p1.x = x1 + r1 * cos;
        p1.y = y1 + r1 * sin;
        p3.x = x2 + r2 * cos;
        p3.y = y2 + r2 * sin;
        return true;
    }
}
