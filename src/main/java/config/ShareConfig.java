package config;

/** The share panel's cloud config: the title set for each kind of share, empty when none is set. */
public class ShareConfig {

    public static final String SECTION = "share";

    public static String getShareTitle(int type) {
        return ConfigStore.getString(SECTION, "title_" + type, "");
    }
}
