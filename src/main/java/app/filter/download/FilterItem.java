/*
 * Mutable record of a filter's path, label, title and download status, read and set by
 * FilterDownloadController.
 */
package app.filter.download;

public class FilterItem {
    public String path;
    public String label;
    public String title;
    /**
     * FilterDownloadController sets 1 when a download starts and 0 on cancel; status 2 also blocks
     * a new start.
     */
    public int status;

    public void setTitle(String str) {
        this.title = str;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setStatus(int i) {
        this.status = i;
    }
}
