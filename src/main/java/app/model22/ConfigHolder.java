package app.model22;

/**
 * Plain mutable holder; level and duration start at zero, while text and tag stay null until
 * assigned.
 */
public class ConfigHolder {

    public int level = 0;
    public String text;
    public String tag;
    public long duration = 0L;

}
