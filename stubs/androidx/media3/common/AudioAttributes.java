// Stand-in for media3's AudioAttributes (androidx.media3.common), which no registry here serves: how a player's audio is used.
package androidx.media3.common;

public final class AudioAttributes {
}
