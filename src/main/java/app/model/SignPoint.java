/*
 * Mutable float x and y coordinates of one stroke point or bound.
 */
package app.model;

/**
 * Class for point
 */
public final class SignPoint {
    public float x;
    public float y;
    public SignPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
