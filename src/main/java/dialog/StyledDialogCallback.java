package dialog;

/**
 * Runs when a StyledDialog button is clicked, after the dialog is dismissed.
 */
public interface StyledDialogCallback {
    void onClick();
}
