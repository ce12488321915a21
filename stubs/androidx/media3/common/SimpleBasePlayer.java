// Stand-in for media3's SimpleBasePlayer (androidx.media3.common), which no registry here serves:
// a player whose commands finish as futures; the step that runs when one of them is done.
package androidx.media3.common;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;

public abstract class SimpleBasePlayer {

    protected final Set<ListenableFuture<?>> pendingOperations = new HashSet<>();
    protected int stateVersion;

    /** A pending operation is done: it leaves the pending set, and with none left the state is read anew. */
    public static void C(SimpleBasePlayer player, ListenableFuture<?> future) {
        player.pendingOperations.remove(future);
        if (player.pendingOperations.isEmpty()) {
            player.stateVersion++;
        }
    }
}
