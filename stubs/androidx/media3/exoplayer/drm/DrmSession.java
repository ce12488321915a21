// Stand-in for media3's DrmSession (androidx.media3.exoplayer.drm), which no registry here serves:
// a session of a DRM scheme, with its state and the offline licence key it holds.
package androidx.media3.exoplayer.drm;

public interface DrmSession {

    int STATE_ERROR = 1;

    int getState();

    Exception getError();

    byte[] getOfflineLicenseKeySetId();
}
