package media;

/** One voice effect in the picker: its name, the pitch it applies, its icon and whether it is chosen. */
public class ScoredKey {
    public String label;
    public float score;
    public int index;
    public boolean selected;
}
