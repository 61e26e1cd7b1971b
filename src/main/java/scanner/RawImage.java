package scanner;

import image.ImageData;

/**
 * A camera frame: its pixel data, image format and rotation in degrees.
 */
public class RawImage {
    public ImageData data;
    public int format;
    public int rotation;
}
