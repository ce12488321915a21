package app.data;

/**
 * The detail of a listed item (card, mini detail or lite entry): its type, image, link and
 * title, and its count, quantity, label and level.
 */
public class InputTypeEvent {
    public int type;
    public String image;
    public String url;
    public String title;
    public String link;
    public String label;
    public int count;
    public int quantity;
    public int level;
}
