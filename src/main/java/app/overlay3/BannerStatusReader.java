/*
 * Reports the PK status by reading the status field of the controller it was built with, on each
 * call.
 */
package app.overlay3;

public class BannerStatusReader implements PkStatusProvider {
    public final RendaBexController owner;

    public BannerStatusReader(RendaBexController controller) {
        this.owner = controller;
    }

    @Override
    public int getStatus() {
        return this.owner.status;
    }
}
