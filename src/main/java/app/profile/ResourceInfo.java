/*
 * Plain data record of item and tracker lists, size, name and counters; the counters start at 0
 * except step and scale, which start at 1.
 */
package app.profile;

import app.cache4.PageEntry;
import app.main.GameItem;

import java.util.List;

public class ResourceInfo {
    public List<GameItem> bidList;
    public List<PageEntry> trackers;
    public int width;
    public int height;
    public String name;

    public int startCount = 0;
    public int currentIndex = 0;
    public int step = 1;
    public int offset = 0;
    public int scale = 1;
}
