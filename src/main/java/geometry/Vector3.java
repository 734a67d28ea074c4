/*
 * Small float vector whose x and y are final while z stays mutable; each operation returns a new
 * instance and leaves this one unchanged.
 */
package geometry;

public final class Vector3 {
    public final float x;
    public final float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final Vector3 plus(Vector3 other) {
        return new Vector3(x + other.x, y + other.y, z + other.z);
    }

    // Distance in the x/y plane only.
    public final float distanceTo(Vector3 point) {
        float dX = point.x - x;
        float dY = point.y - y;
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    public final Vector3 midpoint(Vector3 point) {
        // Only x and y are averaged, and z is always 0 whatever either input z was; e.g. (2,4,7)
        // and (6,0,1) give (4,2,0).
        return new Vector3(0.5f * (x + point.x), 0.5f * (y + point.y), 0f);
    }

    public final Vector3 scale(float scale) {
        return new Vector3(x * scale, y * scale, z * scale);
    }

    public final String toString() {
        return "x = " + x + ", " + "y = " + y + ", " + "z = " + z;
    }

}
