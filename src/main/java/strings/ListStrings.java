package strings;

// The log tag of the list checks.
public final class ListStrings {
    public static final String LIST_TAG = "ListStrings";

    private ListStrings() {
    }
}
