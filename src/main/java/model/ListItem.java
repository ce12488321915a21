package model;

/** One entry of a listed set: id, name, icon, status, its order (-1 when unset) and type. */
public class ListItem {
    public String id;
    public String name;
    public String icon;
    public int status;
    public int order;
    public int type;
}
