// Stand-in for media3's Format (androidx.media3.common), which no registry here serves: the format of a track.
package androidx.media3.common;

public final class Format {
}
