// Stand-in for media3's Metadata (androidx.media3.common), which no registry here serves: metadata found in a stream.
package androidx.media3.common;

public final class Metadata {
}
