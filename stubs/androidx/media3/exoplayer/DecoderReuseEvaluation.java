// Stand-in for media3's DecoderReuseEvaluation (androidx.media3.exoplayer), which no registry here
// serves: whether a decoder was kept for a new format.
package androidx.media3.exoplayer;

public final class DecoderReuseEvaluation {
}
