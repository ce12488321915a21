/*
 * Holds one anchor group for the home page: its position, title, subtitle, icon address and the
 * anchors in it, each read and set through plain accessors.
 */
package app.cards;

import app.main.GameItem;

import java.util.ArrayList;

/**
 * A titled group of anchors that the home page inserts at its order in the list.
 */
public class AnchorGroup {

    private int order;
    private String title;
    private String subtitle;
    private String iconUrl;
    /**
     * Starts as an empty list, so getAnchors gives a list until setAnchors is handed null;
     * setAnchors keeps the caller's list itself, not a copy.
     */
    private ArrayList<GameItem> anchors = new ArrayList<>();

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<GameItem> getAnchors() {
        return anchors;
    }

    public void setAnchors(ArrayList<GameItem> anchors) {
        this.anchors = anchors;
    }
}
