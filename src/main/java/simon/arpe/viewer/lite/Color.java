/*
 * Holds a mutable RGBA colour as four public floats, with shared WHITE and GRAY constants; GRAY is
 * opaque half-intensity grey.
 */
package simon.arpe.viewer.lite;

/**
 * An RGBA colour with components from 0 to 1.
 */
public class Color {

    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1f);

    public float r, g, b, a;

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
