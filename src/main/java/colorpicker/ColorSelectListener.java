package colorpicker;

/**
 * Told each time a colour is tapped in a colour picker.
 */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
