/*
 * Holds a PuzzleEntryView as the OwnerCallback of a PuzzlePanelView, and defines no callback
 * methods of its own.
 */
package app.aiplayer.ui;

public class AiDragListenerWrapper implements PuzzlePanelView.OwnerCallback {
    public final PuzzleEntryView delegate;

    public AiDragListenerWrapper(PuzzleEntryView ownerInstance) {
        delegate = ownerInstance;
    }
}
