package page;

/** Switches the pages of the live room. */
public class PageController {

    /** The view that shows the current page. */
    public interface PageView {
    }
}
