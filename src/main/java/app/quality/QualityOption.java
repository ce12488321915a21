package app.quality;

/** One playback quality of a stream: its key, its name and its level (higher is better). */
public class QualityOption {
    public String key;
    public String name;
    public int level;
}
