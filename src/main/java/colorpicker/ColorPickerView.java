/*
 * Lays out one clickable child view per colour, each a coloured oval, at positions the style
 * computes inside a padded, centred square. select rebuilds every dot's background so that only
 * the chosen index carries a dark ring, and the listener hears of a tap only after that redraw.
 * onMeasure and onLayout both go through place, which writes into the one shared bounds rect, so
 * the rect is valid only straight after each call.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A square of colour dots placed by a ColorPickerStyle. Tapping a dot selects its colour, rings
 * it and tells the ColorSelectListener. The first colour starts selected.
 */
public class ColorPickerView extends ViewGroup {
    private final Integer[] colors;
    private final ColorPickerStyle style;
    /**
     * 16 dp in pixels; it also sets the ring width (a quarter of it) and the preferred size (15
     * times it).
     */
    private final int padding;
    /**
     * Scratch rect reused by place for every dot, so it holds only the dot placed last.
     */
    private final Rect bounds = new Rect();
    private int selected;

    public ColorPickerView(Context context, final Integer[] colors, ColorPickerStyle style,
                           final ColorSelectListener listener) {
        super(context);
        this.colors = colors;
        this.style = style;
        padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            View dot = new View(context);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    listener.onColorSelected(colors[index]);
                }
            });
            addView(dot);
        }
        // Runs after every child has been added, because select calls getChildAt for each colour
        // index.
        select(0);
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colors[i]);
            if (i == index) {
                dot.setStroke(padding / 4, Color.DKGRAY);
            }
            getChildAt(i).setBackground(dot);
        }
    }

    /** Puts the bounds of dot index into bounds, in a square centred in this view. */
    private void place(int index, int width, int height) {
        // Example: a 300 x 200 view with padding 48 gives a side of 104, then an offset of (98,
        // 48) to centre it.
        int side = Math.min(width, height) - 2 * padding;
        style.place(index, colors.length, side, bounds);
        bounds.offset((width - side) / 2, (height - side) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 15 paddings (240 dp), and a height no larger than the width the parent allowed,
        // so the picker stays square where it can.
        int preferred = padding * 15;
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(Math.min(width, preferred), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < colors.length; i++) {
            place(i, width, height);
            // Each dot is measured at exactly its placed size, so layout can reuse the same
            // bounds.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < colors.length; i++) {
            // The size given to layout may differ from the measured one, so every bound is placed
            // again here.
            place(i, r - l, b - t);
            getChildAt(i).layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }
}
