package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import touch.ImageTouchListener;

/**
 * A view that draws one picture through a Matrix, at first centred at its natural size (fitted
 * when larger than the view). A touch on the picture selects it and brings it to the front; then
 * one finger moves it and two scale it. A touch elsewhere passes through to the views below. In
 * edit mode a border and a delete control at the picture's top-left corner are drawn; a touch on
 * the control calls onDelete.
 */
public class StickerView extends View {
    /** Told of the user's actions on a sticker. */
    public interface StickerOperationListener {
        void onDelete();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private StickerOperationListener listener;
    private float lastX;
    private float lastY;
    private float lastSpacing;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setImageResource(int drawableRes) {
        setBitmap(BitmapFactory.decodeResource(getResources(), drawableRes));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit(getWidth(), getHeight());
        invalidate();
    }

    /** Shows or hides the border and the delete control. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    private void fit(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
                (float) height / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2,
                (height - bitmap.getHeight() * scale) / 2);
    }

    /** The picture's bounds in view coordinates. */
    private RectF pictureBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            RectF bounds = pictureBounds();
            canvas.drawRect(bounds, linePaint);
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, linePaint);
            canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = pictureBounds();
                if (inEdit && Math.hypot(event.getX() - bounds.left, event.getY() - bounds.top) <= deleteRadius) {
                    listener.onDelete();
                    return true;
                }
                if (!bounds.contains(event.getX(), event.getY())) {
                    return false;
                }
                bringToFront();
                listener.onSelect(this);
                listener.onBringToFront(this);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = ImageTouchListener.spacing(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on from the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = ImageTouchListener.spacing(event);
                    if (lastSpacing > 0) {
                        matrix.postScale(spacing / lastSpacing, spacing / lastSpacing,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpacing = spacing;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
