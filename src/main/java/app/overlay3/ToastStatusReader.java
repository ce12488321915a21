/*
 * Provides the PK status by reading its controller's status field on each request.
 */
package app.overlay3;

public class ToastStatusReader implements PkStatusProvider {
    public final RendaBexController owner;

    public ToastStatusReader(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public int getStatus() {
        return this.owner.status;
    }
}
