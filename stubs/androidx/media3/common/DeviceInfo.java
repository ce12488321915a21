// Stand-in for media3's DeviceInfo (androidx.media3.common), which no registry here serves: the device that plays.
package androidx.media3.common;

public final class DeviceInfo {
}
