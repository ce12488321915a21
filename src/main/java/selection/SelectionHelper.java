package selection;

/** Picks media for a publish page; the page hears of the picks through its SelectionCallback. */
public class SelectionHelper {

    public interface SelectionCallback {
    }
}
