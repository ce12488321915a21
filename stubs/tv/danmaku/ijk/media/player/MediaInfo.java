// Stand-in for ijkplayer's MediaInfo: what the player knows of the opened stream.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta;
}
