package app.livechat;

import app.music.MusicUtils;

/** The live room as the music player's host: the player reaches the room's stream through {@link #fragment}. */
public abstract class FragmentBridge implements MusicUtils.PlayerHost {
    public final LiveRoomFragment2 fragment;

    public FragmentBridge(LiveRoomFragment2 fragment) {
        this.fragment = fragment;
    }

    /** The playlist ran out: stop the music that the room pushes into its stream. */
    public int onMusicStopped() {
        return play();
    }
}
