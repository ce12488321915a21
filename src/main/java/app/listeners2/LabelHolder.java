package app.listeners2;

public class LabelHolder {
    public final String label;

    public LabelHolder(String label) {
        this.label = label;
    }

}
