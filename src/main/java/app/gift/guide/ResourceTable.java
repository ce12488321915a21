package app.gift.guide;

/**
 * State codes the new-user gift guide reports to its StateReporter.
 */
public final class ResourceTable {
    /** Reported once the guided gift is sent. */
    public static final int stateCode = 201;

    private ResourceTable() {
    }
}
