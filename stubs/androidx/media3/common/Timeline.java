// Stand-in for media3's Timeline (androidx.media3.common), which no registry here serves: the windows and periods that a player plays.
package androidx.media3.common;

public final class Timeline {
}
