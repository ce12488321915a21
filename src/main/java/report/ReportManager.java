package report;

/**
 * Remembers how the user entered the current page (enter type and source) and reports each scene
 * the app reaches together with them.
 */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public int enterType;

    public int source;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void report(int scene) {
        EventReport.create("scene")
                .put("scene", scene)
                .put("enterType", enterType)
                .put("source", source)
                .send();
    }
}
