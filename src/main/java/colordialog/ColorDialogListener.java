package colordialog;

import android.content.DialogInterface;

/**
 * Receives the colour confirmed with a colour dialog's positive button.
 */
public interface ColorDialogListener {
    /** selectedColor is the chosen ARGB colour; allColors are the colours the picker showed. */
    void onColorChosen(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
