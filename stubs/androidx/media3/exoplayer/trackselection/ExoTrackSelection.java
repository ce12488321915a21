// Stand-in for media3's ExoTrackSelection (androidx.media3.exoplayer.trackselection), which no
// registry here serves: a selection among the tracks of a group.
package androidx.media3.exoplayer.trackselection;

public interface ExoTrackSelection {

    /** The tracks that a selection may choose from, and their type. */
    final class Definition {

        public final int[] tracks;
        public final int type;

        public Definition(int[] tracks, int type) {
            this.tracks = tracks;
            this.type = type;
        }
    }

    int getSelectedIndex();
}
