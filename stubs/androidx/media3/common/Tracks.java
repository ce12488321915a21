// Stand-in for media3's Tracks (androidx.media3.common), which no registry here serves: the tracks of the current media.
package androidx.media3.common;

public final class Tracks {
}
