// Stand-in for media3's TrackSelectionParameters (androidx.media3.common), which no registry here serves: how a player picks its tracks.
package androidx.media3.common;

public final class TrackSelectionParameters {
}
