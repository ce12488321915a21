/*
 * Holds one list entry, ordered by its key string; compareTo casts its argument to PageEntry, so
 * comparing with another type throws ClassCastException, and a null key on either side throws
 * NullPointerException.
 */
package app.cache4;

import androidx.annotation.NonNull;

import app.main.GameItem;

import java.util.ArrayList;

public class PageEntry implements Comparable {
    public boolean loaded = false;
    public int type;
    public int order;
    public String key;
    public Object payload;
    /** Where the entry came from: 1 for the cached home list. */
    public int source;
    public ArrayList<GameItem> children = new ArrayList<>();

    @Override
    public int compareTo(@NonNull Object o) {
        PageEntry e = (PageEntry)o;
        return key.compareTo(e.key);
    }
}
