/*
 * Holds one pen stroke of ExtSignView as an ordered point list that starts with the origin given
 * at construction. draw paints the stroke shifted by an origin the caller supplies. getMax and
 * getMin give the corners of its bounding box.
 */
package app.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import de.velvitro.joshee.ExtSignView;

import java.util.ArrayList;

public final class SignStroke {
    public SignPoint lastPoint;
    public final ArrayList<SignPoint> points;
    public final ExtSignView view;

    public SignStroke(ExtSignView view, SignPoint origin) {
        this.view = view;
        this.points = new ArrayList<>();
        this.lastPoint = origin;
        this.points.add(origin);
    }

    public final void draw(Canvas canvas, Paint paint, SignPoint origin) {
        // A single point has no segment to draw, so it appears as a dot of radius 5.
        if (this.points.size() == 1) {
            SignPoint point = this.points.get(0);
            canvas.drawCircle(point.x - origin.x, point.y - origin.y, 5.0f, paint);
        } else if (this.points.size() > 1) {
            // Consecutive points are joined; with points (10,20),(30,40) and origin (10,10), one
            // line runs from (0,10) to (20,30).
            for (int i = 0; i < this.points.size() - 1; i++) {
                SignPoint point1 = this.points.get(i);
                SignPoint point2 = this.points.get(i + 1);
                canvas.drawLine(point1.x - origin.x, point1.y - origin.y, point2.x - origin.x, point2.y - origin.y, paint);
            }
        }
    }
    public final SignPoint getMax() {
        ArrayList<SignPoint> points = this.points;
        // Starts from a copy of the first point, so no stored point is changed. x and y are
        // maximised separately: points (2,9) and (7,3) give (7,9), which need not be a point of
        // the stroke.
        SignPoint max = new SignPoint(points.get(0).x, points.get(0).y);
        for (SignPoint point : points) {
            if (point.x > max.x) {
                max.x = point.x;
            }
            if (point.y > max.y) {
                max.y = point.y;
            }
        }
        return max;
    }

    public final SignPoint getMin() {
        ArrayList<SignPoint> points = this.points;
        // Runs the same per-axis scan for the lower corner; the example points above give (2,3).
        SignPoint min = new SignPoint(points.get(0).x, points.get(0).y);
        for (SignPoint point : points) {
            if (point.x < min.x) {
                min.x = point.x;
            }
            if (point.y < min.y) {
                min.y = point.y;
            }
        }
        return min;
    }

}
