/*
 * Reads the PK status straight from the controller's status field whenever it is queried.
 */
package app.overlay3;

public class PopupStatusReader implements PkStatusProvider {
    public final RendaBexController owner;

    public PopupStatusReader(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public int getStatus() {
        return this.owner.status;
    }
}
