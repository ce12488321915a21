// Stand-in for media3's CueGroup (androidx.media3.common.text), which no registry here serves: the
// subtitle cues shown at one time.
package androidx.media3.common.text;

public final class CueGroup {
}
