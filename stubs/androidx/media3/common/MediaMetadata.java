// Stand-in for media3's MediaMetadata (androidx.media3.common), which no registry here serves: what is known of a media item.
package androidx.media3.common;

public final class MediaMetadata {
}
