package image;

/**
 * The pixel bytes of a frame and its size.
 */
public class ImageData {
    public byte[] bytes;
    public int width;
    public int height;
}
