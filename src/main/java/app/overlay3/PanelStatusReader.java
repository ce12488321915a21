/*
 * Implements the status provider by returning the status field of its controller on every call.
 */
package app.overlay3;

public class PanelStatusReader implements PkStatusProvider {
    public final RendaBexController owner;

    public PanelStatusReader(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public int getStatus() {
        return this.owner.status;
    }
}
