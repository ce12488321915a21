package party.model;

/**
 * One track of a party room's music list, and whether it is the selected one.
 */
public class PartyMusic {
    public String id;
    public String name;
    public String singer;
    public String url;
    public String tag;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }
}
