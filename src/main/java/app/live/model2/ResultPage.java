/*
 * Data holder for one page of results: a total count, a list of names and a list of ItemInfo
 * entries.
 */
package app.live.model2;

import java.util.List;

public class ResultPage {
    public int total;
    public List<String> names;
    public List<ItemInfo> items;
}
