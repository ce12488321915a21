// Stand-in for media3's VideoSize (androidx.media3.common), which no registry here serves: the size of the played video.
package androidx.media3.common;

public final class VideoSize {
}
