/*
 * Small value types for coordinates. Point's arithmetic methods return new points and leave both
 * operands unchanged, but its fields stay public and writable, which
 * CoordinateCalculator.findTangentPoint uses when it writes x and y in place.
 */
package com.samsung.android.service.beltevan.effect.opengl.util;

/**
 * Points and vectors in GL space, and the stroke control point (position plus thickness).
 */
public class Geometry {

    public static class Point {
        public float x, y, z;

        public Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Point add(Point other) {
            return new Point(x + other.x, y + other.y, z + other.z);
        }

        public Point scale(float f) {
            return new Point(x * f, y * f, z * f);
        }

        /**
         * Halves each coordinate sum, so (0, 0, 0) and (2, 4, 0) give (1, 2, 0).
         */
        public Point midPoint(Point other) {
            return new Point((x + other.x) / 2f, (y + other.y) / 2f, (z + other.z) / 2f);
        }

        /** Distance in the x/y plane. */
        public float lengthTo(Point other) {
            float dx = other.x - x;
            float dy = other.y - y;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * Compares all three floats exactly, so points that differ only by rounding are unequal.
         */
        public boolean isEqual(Point other) {
            return x == other.x && y == other.y && z == other.z;
        }
    }

    public static class Vector {
        public float x, y, z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Holds the given Point by reference; writing to that Point's fields later also moves this
     * line point.
     */
    public static class LinePoint {
        public final Point pos;
        public final float thickness;

        public LinePoint(Point pos, float thickness) {
            this.pos = pos;
            this.thickness = thickness;
        }
    }
}
