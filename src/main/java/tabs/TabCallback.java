package tabs;

/** Told which tab page was selected. */
public interface TabCallback {
    void onPageSelected(int position);
}
