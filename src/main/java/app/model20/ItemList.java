/*
 * Wraps a list of DownloadItem entries as one object.
 */
package app.model20;

import java.util.List;

public class ItemList {
    public List<DownloadItem> items;
}
