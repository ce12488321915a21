/*
 * Keeps the local music fragment it was built with, for use as the song adapter's song action
 * listener.
 */
package app.music;

public class MusicBindingC implements SongAdapter2.SongActionListener {
    public final LocalMusicFragment binding;

    public MusicBindingC(LocalMusicFragment localMusicFragment) {
        this.binding = localMusicFragment;
    }
}
