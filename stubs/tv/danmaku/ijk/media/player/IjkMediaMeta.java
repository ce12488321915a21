// Stand-in for ijkplayer's IjkMediaMeta: the opened stream's metadata, with its audio stream.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public int mSampleRate;
        public long mChannelLayout;
    }
}
