package app.model17;

import app.cache4.PageEntry;

import java.util.ArrayList;
import java.util.List;

// A topic as the topic lists, the topic page and the search show it: its ids and names, its
// pictures, counts, follow state and tags.
public class NameItem {

    public String id;

    public String itemId;

    public String topicId;

    public String name;

    public String title;

    public String subtitle;

    public String text;

    public String summary;

    public String description;

    public String extra;

    public String icon;

    public String imageUrl;

    public String coverUrl;

    public String url;

    public String shareUrl;

    public int type;

    public int flag;

    public int count;

    public int followState;

    public int followStatus;

    public List<String> tags = new ArrayList<>();

    public List<String> values = new ArrayList<>();

    public List<String> iconUrls = new ArrayList<>();

    public ArrayList<PageEntry> videos = new ArrayList<>();
}
