package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo at (0,0), so view coordinates are bitmap coordinates, and records and draws the
 * outline the finger traces. The outline is static; a new CropView starts with none.
 */
public class CropView extends View {
    // A point within this many pixels of the first closes the trace, once the finger has been
    // twice as far away.
    private static final int CLOSE_DISTANCE = 25;
    public static List<Point> points = new ArrayList<Point>();
    private static boolean closed;
    private boolean away;
    private final Bitmap bitmap;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        closed = false;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    /**
     * True once the trace is closed (the finger came back near its first point).
     */
    public static boolean isCropInside() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    /**
     * Records every down, move and up point until the trace closes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closed) {
            return true;
        }
        Point p = new Point((int) event.getX(), (int) event.getY());
        if (points.isEmpty()) {
            path.moveTo(p.x, p.y);
        } else {
            path.lineTo(p.x, p.y);
            double d = Math.hypot(p.x - points.get(0).x, p.y - points.get(0).y);
            away |= d > 2 * CLOSE_DISTANCE;
            closed = away && d <= CLOSE_DISTANCE;
        }
        points.add(p);
        invalidate();
        return true;
    }
}
