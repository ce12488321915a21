// Stand-in for media3's PlaybackParameters (androidx.media3.common), which no registry here serves: a player's speed and pitch.
package androidx.media3.common;

public final class PlaybackParameters {
}
