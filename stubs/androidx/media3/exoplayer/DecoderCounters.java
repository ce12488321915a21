// Stand-in for media3's DecoderCounters (androidx.media3.exoplayer), which no registry here serves:
// the counts a decoder keeps.
package androidx.media3.exoplayer;

public final class DecoderCounters {
}
