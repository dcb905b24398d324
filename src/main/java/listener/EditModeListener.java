package listener;

/**
 * Told when the editor's sticker selection must be dropped.
 */
public interface EditModeListener {
    /** Takes the current sticker out of edit mode. */
    void clearSelection();
}
