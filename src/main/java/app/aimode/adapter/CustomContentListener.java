/*
 * Connects custom-content rows to their fragment, so focus handlers can reach it.
 */
package app.aimode.adapter;

public class CustomContentListener implements CustomContentAdapter.ContentListener {
    public final AIModeCustomStyleFragment content;

    public CustomContentListener(AIModeCustomStyleFragment fragment) {
        content = fragment;
    }
}
