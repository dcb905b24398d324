package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import colorpicker.ColorPickerStyle;
import colorpicker.ColorPickerView;
import colorpicker.ColorSelectListener;

/**
 * Builds a colour dialog: a title, a picker of `columns` colours whose hues step evenly round the
 * colour wheel from the starting colour (saturation, value and alpha kept), and positive and
 * negative buttons. The starting colour is the first one and starts selected.
 */
public class ColorDialogBuilder {
    private final Context context;
    private String title;
    private int color;
    private ColorPickerStyle style;
    private int columns;
    private ColorSelectListener selectListener;
    private String positiveText;
    private ColorDialogListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorDialogBuilder create(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The starting colour, ARGB. */
    public ColorDialogBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public ColorDialogBuilder setStyle(ColorPickerStyle style) {
        this.style = style;
        return this;
    }

    /** How many colours the picker shows. */
    public ColorDialogBuilder setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    /** Told of each colour tapped. */
    public ColorDialogBuilder setColorSelectListener(ColorSelectListener listener) {
        selectListener = listener;
        return this;
    }

    /** The button that hands the selected colour to the listener. */
    public ColorDialogBuilder setPositiveButton(String text, ColorDialogListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[columns];
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float startHue = hsv[0];
        colors[0] = color;
        for (int i = 1; i < columns; i++) {
            hsv[0] = (startHue + 360f * i / columns) % 360f;
            colors[i] = Color.HSVToColor(Color.alpha(color), hsv);
        }
        final ColorPickerView picker = new ColorPickerView(context, colors, style, selectListener);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.onColorChosen(dialog, picker.getSelectedColor(), colors);
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
