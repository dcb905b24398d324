package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an editable copy of its bitmap at (0,0), so touch coordinates are bitmap coordinates.
 * Modes: 0 and 5 show only, 1 erases a circle, 2 erases the similar-coloured area around a tapped
 * pixel, 4 restores the original pixels. The tools work at a point offset pixels above the
 * finger; each stroke or tap is one undo step.
 */
public class EraseView extends ImageView {
    private Bitmap original;
    private Bitmap work;
    private int mode;
    private int offset = 200;
    private int radius = 28;
    private int threshold = 30;
    private boolean touchEnabled;
    private boolean down;
    private float x, y;
    private final List<Bitmap> undoList = new ArrayList<Bitmap>();
    private final List<Bitmap> redoList = new ArrayList<Bitmap>();
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseView(Context context) {
        super(context);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        work = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        undoList.clear();
        redoList.clear();
        requestLayout();
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        step(undoList, redoList);
    }

    public void redo() {
        step(redoList, undoList);
    }

    private void step(List<Bitmap> from, List<Bitmap> to) {
        if (!from.isEmpty()) {
            to.add(work);
            work = from.remove(from.size() - 1);
            invalidate();
        }
    }

    /**
     * The edited bitmap; erased pixels are transparent.
     */
    public Bitmap getFinalBitmap() {
        return work;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the room its parent allows, so the whole erase area takes the touches.
        setMeasuredDimension(getDefaultSize(work.getWidth(), widthMeasureSpec), getDefaultSize(work.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(work, 0, 0, null);
        if (down) {
            canvas.drawCircle(x, y, mode == 2 ? 10 : radius, cursorPaint);
        }
    }

    /**
     * Modes 1 and 4 paint along the stroke; mode 2 fills where the finger is lifted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || (mode != 1 && mode != 2 && mode != 4)) {
            return false;
        }
        int action = event.getActionMasked();
        float lastX = x, lastY = y;
        x = event.getX();
        y = event.getY() - offset;
        if (action == MotionEvent.ACTION_DOWN) {
            undoList.add(work.copy(Bitmap.Config.ARGB_8888, true));
            redoList.clear();
            lastX = x;
            lastY = y;
        }
        down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (mode != 2) {
            // Circles about every half radius back towards the last point, so a fast stroke
            // leaves no gaps.
            int n = Math.max(1, (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / (radius / 2f + 1)));
            for (int i = 0; i < n; i++) {
                circle((int) (x + (lastX - x) * i / n), (int) (y + (lastY - y) * i / n));
            }
        } else if (action == MotionEvent.ACTION_UP) {
            fill((int) x, (int) y);
        }
        invalidate();
        return true;
    }

    private void circle(int cx, int cy) {
        for (int py = Math.max(0, cy - radius); py <= Math.min(work.getHeight() - 1, cy + radius); py++) {
            for (int px = Math.max(0, cx - radius); px <= Math.min(work.getWidth() - 1, cx + radius); px++) {
                if ((px - cx) * (px - cx) + (py - cy) * (py - cy) <= radius * radius) {
                    work.setPixel(px, py, mode == 4 ? original.getPixel(px, py) : Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Makes transparent the 4-connected area around (x0, y0) whose colours lie within threshold
     * of the seed's: the distance is the largest of the alpha, red, green and blue differences.
     */
    private void fill(int x0, int y0) {
        int w = work.getWidth(), size = w * work.getHeight();
        if (x0 < 0 || y0 < 0 || x0 >= w || y0 >= work.getHeight()) {
            return;
        }
        int[] pixels = new int[size];
        work.getPixels(pixels, 0, w, 0, 0, w, work.getHeight());
        int seed = pixels[y0 * w + x0];
        boolean[] seen = new boolean[size];
        // Each pixel is pushed at most once, so the stack never holds more than size entries.
        int[] stack = new int[size];
        int top = 0;
        stack[top++] = y0 * w + x0;
        seen[y0 * w + x0] = true;
        while (top > 0) {
            int i = stack[--top];
            pixels[i] = Color.TRANSPARENT;
            int px = i % w;
            for (int n : new int[]{px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w}) {
                if (n >= 0 && n < size && !seen[n] && distance(pixels[n], seed) <= threshold) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        work.setPixels(pixels, 0, w, 0, 0, w, work.getHeight());
    }

    private static int distance(int a, int b) {
        int d = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            d = Math.max(d, Math.abs((a >>> shift & 0xff) - (b >>> shift & 0xff)));
        }
        return d;
    }
}
