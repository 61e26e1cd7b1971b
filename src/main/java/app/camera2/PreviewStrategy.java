/*
 * Ranks preview sizes against a target size and gives each one's crop rectangle.
 */
package app.camera2;

import com.journeyapps.barcodescanner.Size;

import android.graphics.Rect;

public abstract class PreviewStrategy {

    public abstract float score(Size option, Size target);

    public abstract Rect cropRect(Size option, Size target);
}
