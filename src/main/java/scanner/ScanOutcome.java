package scanner;

import com.google.zxing.Result;

/**
 * A decoded barcode with the camera frame it was read from.
 */
public class ScanOutcome {
    public Result result;
    public RawImage image;
}
