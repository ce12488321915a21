/*
 * Checks when the class loads whether the AndroidX Fragment and RecyclerView ViewHolder class
 * names can be loaded, and stores the results in static flags. The constructor call in the static
 * block sets detector and both flags.
 */
package app.prefs;

public final class LibraryDetector {
    public static LibraryDetector detector = null;

    public static String viewHolderClassName = "androidx.recyclerview.widget.RecyclerView.ViewHolder";

    public static boolean hasFragment = false;

    public static boolean hasRecyclerView = false;

    static {
        new LibraryDetector();
    }

    public LibraryDetector() {
        detector = this;
        viewHolderClassName = "androidx.recyclerview.widget.RecyclerView.ViewHolder";

        hasFragment = safeLoad("androidx.fragment.app.Fragment");

        hasRecyclerView = safeLoad(viewHolderClassName);
    }

    /** Returns whether the named class can be loaded. */
    private boolean safeLoad(String className){
        // Any Exception from Class.forName, such as ClassNotFoundException, yields false; Errors
        // are not caught.
        boolean exist = true;
        try {
            Class.forName(className);
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }
}
