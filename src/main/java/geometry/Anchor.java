/*
 * Immutable pairing of a point with a float weight.
 */
package geometry;

public final class Anchor {
    public final Vector3 point;
    public final float weight;

    public Anchor(Vector3 point, float weight) {
        this.point = point;
        this.weight = weight;
    }
}
