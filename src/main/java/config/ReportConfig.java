package config;

/**
 * Size of the report sheet a room opens; zero or less leaves that side to the sheet's default.
 */
public class ReportConfig {
    public final int width;
    public final int height;

    public ReportConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The sheet's own size: full width, as high as its page. */
    public static ReportConfig getDefault() {
        return new ReportConfig(0, 0);
    }
}
