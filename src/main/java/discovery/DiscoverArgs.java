package discovery;

public class DiscoverArgs {
    public final String value;

    public DiscoverArgs(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
