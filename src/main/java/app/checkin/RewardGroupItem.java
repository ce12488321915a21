/*
 * A WatchItem that also holds a list of child WatchItems, stored as the same list object passed
 * in.
 */
package app.checkin;

import java.util.ArrayList;

public class RewardGroupItem extends WatchItem{
    public ArrayList<WatchItem> children;

    public RewardGroupItem(int x, int y, int width, int height, int scrollX, ArrayList<WatchItem> children) {
        super(x, y, width, height, scrollX); // 调用WatchItem的构造方法
        this.children = children;
    }
}
