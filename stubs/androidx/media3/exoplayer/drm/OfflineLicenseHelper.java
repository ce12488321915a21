// Stand-in for media3's OfflineLicenseHelper (androidx.media3.exoplayer.drm), which no registry here
// serves: the steps that complete a licence request with what its DRM session holds.
package androidx.media3.exoplayer.drm;

import com.google.common.util.concurrent.SettableFuture;

public final class OfflineLicenseHelper {

    /** Completes the future with the session's offline licence key, or with its error. */
    @SuppressWarnings("unchecked")
    public static void a(OfflineLicenseHelper helper, SettableFuture<?> future, DrmSession session) {
        if (session.getState() == DrmSession.STATE_ERROR) {
            future.setException(session.getError());
        } else {
            ((SettableFuture<Object>) future).set(session.getOfflineLicenseKeySetId());
        }
    }

    /** Completes the future once the session is ready, or with its error. */
    @SuppressWarnings("unchecked")
    public static void b(OfflineLicenseHelper helper, SettableFuture<?> future, DrmSession session) {
        if (session.getState() == DrmSession.STATE_ERROR) {
            future.setException(session.getError());
        } else {
            ((SettableFuture<Object>) future).set(session);
        }
    }
}
