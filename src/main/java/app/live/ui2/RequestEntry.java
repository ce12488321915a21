/*
 * Pairs a string key with a ListItem; both fields stay writable after construction.
 */
package app.live.ui2;

import app.json5.ListItem;

public class RequestEntry {
    public String key;
    public ListItem request;

    public RequestEntry(String str, ListItem item) {
        this.key = str;
        this.request = item;
    }
}
