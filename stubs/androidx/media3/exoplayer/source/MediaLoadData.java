// Stand-in for media3's MediaLoadData (androidx.media3.exoplayer.source), which no registry here
// serves: what a load of media data carried.
package androidx.media3.exoplayer.source;

public final class MediaLoadData {
}
