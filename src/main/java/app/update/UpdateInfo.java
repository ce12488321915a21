package app.update;

/**
 * An app update offered by the server: the version and where to get it, how often to remind the
 * user (intervalConfig), and what the update dialog shows and does.
 */
public class UpdateInfo {
    public boolean enabled;
    public String version;
    public String downloadUrl;
    public String fallbackUrl;
    public String intervalConfig;
    public boolean showClose;
    public String imageUrl;
    public String title;
    public String subtitle;
    public String buttonText;
    public String buttonColor;
    /**
     * 1 opens actionUrl outside the app, 2 opens the app market page of this app.
     */
    public int actionType;
    public String actionUrl;

    @Override
    public String toString() {
        return "UpdateInfo{enabled=" + enabled + ", version=" + version + ", downloadUrl=" + downloadUrl
                + ", fallbackUrl=" + fallbackUrl + ", intervalConfig=" + intervalConfig + ", actionType="
                + actionType + '}';
    }
}
