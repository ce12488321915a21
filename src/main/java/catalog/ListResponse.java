package catalog;

import java.util.List;

/** A catalog list as the server answers it: its title, its entries and its tags. */
public class ListResponse {
    public String title;
    public List<ListItem> items;
    public List<TagInfo> tags;
}
