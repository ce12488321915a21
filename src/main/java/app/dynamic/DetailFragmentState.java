package app.dynamic;

/**
 * The paging state of a dynamic's detail page: the page shown, the paging mode (1 pages by
 * itself) and whether the page has stopped. DelayedStateTask brings the pager back to its page.
 */
public class DetailFragmentState {
    public boolean stopped;
    public int mode;
    public int currentIndex;
    public PageView pageView;

    /** Makes index the current page and shows it. */
    public void applyIndex(int index) {
        currentIndex = index;
        if (pageView != null) {
            pageView.setCurrent(index);
        }
    }

    /** The view that shows the pages. */
    public interface PageView {
        void setCurrent(int index);
    }
}
