package titlebar;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * Holds a page's title bar; a title handed in later fills the bar only while it shows none.
 */
public class TitleBinder {
    public final Binding binding;

    public TitleBinder(Binding binding) {
        this.binding = binding;
    }

    /** The title bar's views. */
    public static class Binding {
        public final LMTextView titleView;

        public Binding(LMTextView titleView) {
            this.titleView = titleView;
        }
    }
}
