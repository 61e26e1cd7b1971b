/*
 * Orders preview sizes by a strategy's score against one fixed target, so sorting with it puts the
 * best size first.
 */
package app.camera2;

import com.journeyapps.barcodescanner.Size;

import java.util.Comparator;

public final class ScoreComparator
implements Comparator<Size> {

    public final PreviewStrategy strategy;
    public final Size target;

    public ScoreComparator(PreviewStrategy method, Size target) {
        this.strategy = method;
        this.target = target;
    }

    // Sorts by descending score.
    @Override
    public final int compare(Size size1, Size size2) {
        // Float.compare puts NaN above every number, so NaN scores sort first.
        return Float.compare(
                strategy.score(size2, target),
                strategy.score(size1, target)
        );
    }
}
