package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for an ImageView, each a colour matrix filter; effect 0 shows the original
 * colours.
 */
public class ImageEffects {

    /**
     * Sets the filter from three rows (red, green, blue out), each r, g, b factors and an offset;
     * alpha is kept.
     */
    private static void apply(ImageView view, float... rgb) {
        float[] m = new float[20];
        for (int row = 0; row < 3; row++) {
            System.arraycopy(rgb, row * 4, m, row * 5, 3);
            m[row * 5 + 4] = rgb[row * 4 + 3];
        }
        m[18] = 1;
        view.setColorFilter(new ColorMatrixColorFilter(m));
    }

    public static void applyEffect0(ImageView v) {
        v.clearColorFilter();
    }

    // Greyscale
    public static void applyEffect1(ImageView v) {
        apply(v, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0);
    }

    // Sepia
    public static void applyEffect2(ImageView v) {
        apply(v, .393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0);
    }

    // Negative
    public static void applyEffect3(ImageView v) {
        apply(v, -1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255);
    }

    // Red and blue swapped
    public static void applyEffect4(ImageView v) {
        apply(v, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0);
    }

    // Channels rotated: green to red, blue to green, red to blue
    public static void applyEffect5(ImageView v) {
        apply(v, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0);
    }

    // Channels rotated the other way
    public static void applyEffect6(ImageView v) {
        apply(v, 0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0);
    }

    // Warm
    public static void applyEffect7(ImageView v) {
        apply(v, 1.2f, 0, 0, 10, 0, 1.05f, 0, 5, 0, 0, .85f, 0);
    }

    // Cool
    public static void applyEffect8(ImageView v) {
        apply(v, .85f, 0, 0, 0, 0, 1.05f, 0, 5, 0, 0, 1.2f, 10);
    }

    // High contrast
    public static void applyEffect9(ImageView v) {
        apply(v, 1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64);
    }

    // Faded, low contrast
    public static void applyEffect10(ImageView v) {
        apply(v, .7f, 0, 0, 38, 0, .7f, 0, 38, 0, 0, .7f, 38);
    }

    // Saturation 1.6
    public static void applyEffect11(ImageView v) {
        apply(v, 1.472f, -.429f, -.043f, 0, -.128f, 1.171f, -.043f, 0, -.128f, -.429f, 1.557f, 0);
    }

    // Saturation 0.5
    public static void applyEffect12(ImageView v) {
        apply(v, .607f, .358f, .036f, 0, .107f, .858f, .036f, 0, .107f, .358f, .536f, 0);
    }

    // Red tint
    public static void applyEffect13(ImageView v) {
        apply(v, 1.3f, 0, 0, 20, 0, .9f, 0, 0, 0, 0, .9f, 0);
    }

    // Green tint
    public static void applyEffect14(ImageView v) {
        apply(v, .9f, 0, 0, 0, 0, 1.3f, 0, 20, 0, 0, .9f, 0);
    }

    // Blue tint
    public static void applyEffect15(ImageView v) {
        apply(v, .9f, 0, 0, 0, 0, .9f, 0, 0, 0, 0, 1.3f, 20);
    }

    // Brighter
    public static void applyEffect16(ImageView v) {
        apply(v, 1, 0, 0, 40, 0, 1, 0, 40, 0, 0, 1, 40);
    }

    // Darker
    public static void applyEffect17(ImageView v) {
        apply(v, .7f, 0, 0, 0, 0, .7f, 0, 0, 0, 0, .7f, 0);
    }

    // Black and white, high contrast
    public static void applyEffect18(ImageView v) {
        apply(v, .45f, .88f, .17f, -64, .45f, .88f, .17f, -64, .45f, .88f, .17f, -64);
    }
}
