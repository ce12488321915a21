// Stand-in for media3's TrackSelectionUtil (androidx.media3.exoplayer.trackselection), which no
// registry here serves: the factory through which adaptive selections are made.
package androidx.media3.exoplayer.trackselection;

public final class TrackSelectionUtil {

    private TrackSelectionUtil() {
    }

    public interface AdaptiveTrackSelectionFactory {
        ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition trackSelectionDefinition);
    }
}
