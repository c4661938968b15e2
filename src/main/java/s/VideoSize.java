/*
 * Immutable pair of floats set once by the constructor and stored as given, with no rounding or
 * range check.
 */
package s;

/**
 * The video size sent to the page, in dp.
 */
public class VideoSize {
    private float width;
    private float height;

    public VideoSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
