/*
 * Immutable event holding the image string exactly as passed, exposed through getImage.
 */
package event;

/**
 * The page asks to save an image, given as base64 (image.save).
 */
public class ImageSaveEvent {

    private final String image;

    public ImageSaveEvent(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
