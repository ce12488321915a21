// Stand-in for media3's Cue (androidx.media3.common.text), which no registry here serves: one
// subtitle cue.
package androidx.media3.common.text;

public final class Cue {
}
