/*
 * Ranks camera preview sizes against a wanted size and builds the rectangle that places a preview
 * over it, with the fixed mode choosing the method. Modes 0 and 1 rescale the preview with the
 * library's aspect-preserving scaleCrop or scaleFit, then multiply a resize penalty by a shape
 * penalty; other modes compare unscaled sizes. cropRect uses the same scaling as score for each
 * mode.
 */
package app.camera2;

import com.journeyapps.barcodescanner.Size;

import android.graphics.Rect;
import android.util.Log;

/**
 * Mode 0 scales with scaleCrop, mode 1 with scaleFit, and any other value compares raw sizes
 * without scaling.
 */
public final class QrScanFragment
extends PreviewStrategy {

    public final int mode;

    public QrScanFragment(int fragmentMode) {
        mode = fragmentMode;
    }

    // Higher scores mean a better match of the preview size for the wanted size.
    @Override
    public final float score(Size preview, Size want) {
        float score;
        float scaleX;
        float scaleY;
        switch (mode) {
            case 0:
                if (preview.width > 0 && preview.height > 0) {

                    // scaleCrop makes both sides at least want's, with one of them equal.
                    Size scaled = preview.scaleCrop(want);

                    // Enlarging (ratio above 1) is penalised by the inverse ratio to the power
                    // 1.1, and shrinking by the ratio itself; the sum is 2 for matching shapes and
                    // divides the score twice. Example: 1920x1080 for 1080x1080 stays 1920x1080,
                    // so 1 / 2.78^2 gives about 0.13, against 0.25 for a 1080x1080 preview.
                    score = 1.0f
                            * ((float) scaled.width / (float) preview.width > 1.0f ? (float) Math.pow((1.0f / ((float) scaled.width / (float) preview.width)), 1.1) : (float) scaled.width / (float) preview.width)
                            * 1.0f / ((float) scaled.width / want.width + (float) scaled.height / want.height)
                            * 1.0f / ((float) scaled.width / want.width + (float) scaled.height / want.height);

                    return score;

                } else {

                    return 0.0f;

                }
            case 1:
                if (preview.width > 0 && preview.height > 0) {

                    // scaleFit makes both sides at most want's, with one equal, so the product
                    // below is at least 1 and divides the score three times.
                    Size scaled = preview.scaleFit(want);

                    score = 1.0f
                            * ((float) scaled.width / (float) preview.width > 1.0f ? (float) Math.pow((1.0f / ((float) scaled.width / (float) preview.width)), 1.1) : (float) scaled.width / (float) preview.width)
                            * 1.0f / ((float) want.width / scaled.width * ((float) want.height / scaled.height))
                            * 1.0f / ((float) want.width / scaled.width * ((float) want.height / scaled.height))
                            * 1.0f / ((float) want.width / scaled.width * ((float) want.height / scaled.height));

                    return score;

                } else {

                    return 0.0f;

                }
            default:
                if (preview.width > 0 && preview.height > 0) {

                    // Side ratios are inverted to at least 1, so doubling and halving cost the
                    // same. Example: 1280x720 for 640x480 gives 2 and 1.5, a score of 1/3, and
                    // then the aspect quotient 1.33 cubed leaves about 0.14.
                    scaleX = 1.0f * preview.width / want.width;
                    if (scaleX < 1.0f) {
                        scaleX = 1.0f / scaleX;
                    }

                    scaleY = 1.0f * preview.height / want.height;
                    if (scaleY < 1.0f) {
                        scaleY = 1.0f / scaleY;
                    }

                    score = (1.0f / scaleX)
                            * (1.0f / scaleY);

                    scaleX = (1.0f * preview.width / preview.height) / (1.0f * want.width / want.height );

                    if (scaleX < 1.0f) {
                        scaleX = 1.0f / scaleX;
                    }


                    return score * (1.0f / (scaleX * scaleX * scaleX));

                } else {
                    return 0.0f;
                }
        }
    }

    @Override
    public final Rect cropRect(Size preview, Size want) {
        Rect rect;
        switch (mode) {
            case 0:
                // Negative offsets centre the covering size on want, and integer halving drops an
                // odd pixel. Example: 1920x1080 over 1080x1080 gives Rect(-420, 0, 1500, 1080).
                Size size = preview.scaleCrop(want);

                Log.i("j", "Preview: " + preview + "; Scaled: " + size + "; Want: " + want);

                int horizontalExcess = ((size.width - want.width) / 2);
                int verticalExcess = ((size.height - want.height) / 2);

                rect = new Rect(
                        -horizontalExcess,
                        -verticalExcess,
                        size.width - horizontalExcess,
                        size.height - verticalExcess);

                return rect;

            case 1:
                // The fitted size is at most want, so the offsets are zero or positive and the
                // rectangle sits centred inside want.
                size = preview.scaleFit(want);

                Log.i("j", "Preview: " + preview + "; Scaled: " + size + "; Want: " + want);

                horizontalExcess = ((size.width - want.width) / 2);
                verticalExcess = ((size.height - want.height) / 2);

                rect = new Rect(
                        -horizontalExcess,
                        -verticalExcess,
                        size.width - horizontalExcess,
                        size.height - verticalExcess);

                return rect;

            default:
                // No scaling: the rectangle is want itself and preview is unused.
                return new Rect(0, 0, want.width, want.height);
        }
    }
}
