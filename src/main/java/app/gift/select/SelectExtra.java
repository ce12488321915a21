package app.gift.select;

/** Extra data sent along with the selected gift: its kind and value. */
public class SelectExtra {
    public int type;
    public String value;
}
