package androidx.constraintlayout.core.state;

import app.connection.NetworkMonitor;

/**
 * Merged lambda: B is NetworkBanner's network listener, registered through ConnectionChecker;
 * NetworkMonitor runs its work (clearing the DNS and IP caches and telling ServiceGuard) on each
 * change of the network type.
 */
public final class d_2 implements NetworkMonitor.NetworkListener {
    public static final d_2 B = new d_2();
}
