package app.share3;

/** Device details that are costly to read, kept once read: the supported ABIs and the installer package. */
public final class DeviceInfoCache {
    public static String abiList;
    public static String installerPackage;

    private DeviceInfoCache() {
    }
}
