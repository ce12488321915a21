// Stand-in for media3's LoadEventInfo (androidx.media3.exoplayer.source), which no registry here
// serves: one load of media data.
package androidx.media3.exoplayer.source;

public final class LoadEventInfo {
}
