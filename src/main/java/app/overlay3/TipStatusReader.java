/*
 * Returns the controller's current status value each time the status provider is asked.
 */
package app.overlay3;

public class TipStatusReader implements PkStatusProvider {
    public final RendaBexController owner;

    public TipStatusReader(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public int getStatus() {
        return this.owner.status;
    }
}
