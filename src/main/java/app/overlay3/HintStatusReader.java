/*
 * Supplies the PK status by returning the controller's current status field each time it is asked.
 */
package app.overlay3;

public class HintStatusReader implements PkStatusProvider {
    public final RendaBexController owner;

    public HintStatusReader(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public int getStatus() {
        return this.owner.status;
    }
}
