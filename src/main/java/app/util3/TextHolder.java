package app.util3;

public class TextHolder {
    /** The package version code, cached once read by the stats reports. */
    public static String versionCode = "";
    public static String apkVersion = "";
}
