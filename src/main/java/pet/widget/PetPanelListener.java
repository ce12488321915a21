/*
 * Keeps a reference to its PetMainView and implements the method-less panel callback, so it has no
 * behaviour of its own.
 */
package pet.widget;

public class PetPanelListener implements PetMainView.PetPanelCallback {
    public final PetMainView panel;

    public PetPanelListener(PetMainView panel) {
        this.panel = panel;
    }
}
