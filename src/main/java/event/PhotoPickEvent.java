/*
 * Plain mutable holder with public fields; type is 0 and product null until set.
 */
package event;

/**
 * The page asks for a photo to upload (fileupload.picture): 0 lets the child choose, 1 the
 * camera, 2 the album; product names what it is for.
 */
public class PhotoPickEvent {

    public int type;
    public String product;
}
