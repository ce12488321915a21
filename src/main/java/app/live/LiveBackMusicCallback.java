package app.live;

/** Hears the background music of a live stream; the player of the host's playlist registers one. */
public interface LiveBackMusicCallback {
}
