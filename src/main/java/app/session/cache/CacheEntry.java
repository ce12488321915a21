/*
 * Holds one pending result. takeResult treats status 2 as success, 1 as pending and any other
 * value as neither.
 */
package app.session.cache;

public class CacheEntry {
    public EntryListener listener;
    public int status = 0;
    public int type = 2;
    public Object data;

    public boolean isSuccess() {
        return status == 2;
    }

    public boolean isPending() {
        return status == 1;
    }
}
