package app.config6;

// One home tab's cached config: its name, the page it opens, its value and its kind (22: a web tab).
public class CachedItem {
    public String name;
    public String url;
    public String value;
    public int type;

    public CachedItem(String name, String url, String value, int type) {
        this.name = name;
        this.url = url;
        this.value = value;
        this.type = type;
    }
}
