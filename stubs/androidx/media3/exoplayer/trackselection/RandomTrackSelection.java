// Stand-in for media3's RandomTrackSelection (androidx.media3.exoplayer.trackselection), which no
// registry here serves: a selection that picks one of its tracks at random.
package androidx.media3.exoplayer.trackselection;

import java.util.Random;

public final class RandomTrackSelection implements ExoTrackSelection {

    private final int[] tracks;
    private final int selectedIndex;

    public RandomTrackSelection(int[] tracks, Random random) {
        this.tracks = tracks;
        this.selectedIndex = tracks.length == 0 ? 0 : random.nextInt(tracks.length);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public static final class Factory {

        private final Random random = new Random();

        /** Makes a random selection among the definition's tracks. */
        public static ExoTrackSelection a(Factory factory, ExoTrackSelection.Definition definition) {
            return new RandomTrackSelection(definition.tracks, factory.random);
        }
    }
}
