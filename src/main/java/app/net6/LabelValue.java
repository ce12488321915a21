package app.net6;

/** One entry of a banner list: its label (the image) and its value (the link). */
public class LabelValue {

    public final String label;
    public final String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
