/*
 * Keeps the picker fragment it was built with, for use as the local music fragment's playlist
 * listener.
 */
package app.music;

public class MusicBindingB implements LocalMusicFragment.PlaylistListener {
    public final MusicPickerFragment binding;

    public MusicBindingB(MusicPickerFragment musicPickerFragment) {
        this.binding = musicPickerFragment;
    }
}
