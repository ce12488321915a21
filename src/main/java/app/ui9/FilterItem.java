package app.ui9;

/** One camera filter of the beauty panel, as the filter list request gives it. */
public class FilterItem {
    public int id;
    public int filterId;
    public String key;
    public String name;
    public String title;
    public String url;
    public String fileName;
    public String suffix;
    public int type;
    public int order;
    public int status;
    public int state;
    public int value;
    public boolean selected;
}
