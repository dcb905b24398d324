package colorpicker;

import android.graphics.Rect;

/**
 * How a colour picker lays out its colour dots.
 */
public interface ColorPickerStyle {
    /** Sets out to the bounds of dot index, of count dots, inside a square of side size. */
    void place(int index, int count, int size, Rect out);

    /** The dots as petals on a ring, the first at the top, going clockwise. */
    enum ColorPickerFlower implements ColorPickerStyle {
        FLOWER;

        @Override
        public void place(int index, int count, int size, Rect out) {
            int dot = (int) Math.min(size / 5.0, 0.7 * size * Math.sin(Math.PI / count));
            double radius = (size - dot) / 2.0;
            double angle = 2 * Math.PI * index / count - Math.PI / 2;
            int left = (int) Math.round(size / 2.0 + radius * Math.cos(angle) - dot / 2.0);
            int top = (int) Math.round(size / 2.0 + radius * Math.sin(angle) - dot / 2.0);
            out.set(left, top, left + dot, top + dot);
        }
    }
}
