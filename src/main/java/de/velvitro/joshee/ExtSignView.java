package de.velvitro.joshee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.model.SignPoint;
import app.model.SignStroke;
import app.settings.PrefViewModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Signature pad: every touch from down to up becomes one SignStroke.
 */
public class ExtSignView extends View {
    public static final float STROKE_WIDTH = 5.0f;

    public final ArrayList<SignStroke> strokes = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SignPoint origin = new SignPoint(0f, 0f);
        for (SignStroke stroke : strokes) {
            stroke.draw(canvas, paint, origin);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SignPoint point = new SignPoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokes.add(new SignStroke(this, point));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (strokes.isEmpty()) {
                    return false;
                }
                SignStroke stroke = strokes.get(strokes.size() - 1);
                if (point.x != stroke.lastPoint.x || point.y != stroke.lastPoint.y) {
                    stroke.points.add(point);
                    stroke.lastPoint = point;
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** SHA-256 of all stroke points; the same drawing gives the same hash. */
    public String getSignHash() {
        StringBuilder builder = new StringBuilder();
        for (SignStroke stroke : strokes) {
            for (SignPoint point : stroke.points) {
                builder.append(point.x).append(',').append(point.y).append(';');
            }
            builder.append('|');
        }
        return PrefViewModel.sha256Hex(builder.toString());
    }

    /** PNG of the strokes, cropped to their bounds plus the stroke width; null when nothing is drawn. */
    public byte[] getSignByteArray() {
        if (strokes.isEmpty()) {
            return null;
        }
        SignPoint min = strokes.get(0).getMin();
        SignPoint max = strokes.get(0).getMax();
        for (SignStroke stroke : strokes) {
            SignPoint strokeMin = stroke.getMin();
            SignPoint strokeMax = stroke.getMax();
            min.x = Math.min(min.x, strokeMin.x);
            min.y = Math.min(min.y, strokeMin.y);
            max.x = Math.max(max.x, strokeMax.x);
            max.y = Math.max(max.y, strokeMax.y);
        }
        SignPoint origin = new SignPoint(min.x - 2 * STROKE_WIDTH, min.y - 2 * STROKE_WIDTH);
        int width = (int) Math.ceil(max.x - min.x + 4 * STROKE_WIDTH);
        int height = (int) Math.ceil(max.y - min.y + 4 * STROKE_WIDTH);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (SignStroke stroke : strokes) {
            stroke.draw(canvas, paint, origin);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        bitmap.recycle();
        return output.toByteArray();
    }
}
