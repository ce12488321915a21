/*
 * Links the shortcut adapter's listener back to its AIModeShortCutView, which click handlers reach
 * by casting.
 */
package app.aimode.adapter;

public class ShortCutAdapterHolder implements ShortCutAdapter.ShortCutListener {

    public final AIModeShortCutView owner;

    public ShortCutAdapterHolder(AIModeShortCutView shortCutView) {
        owner = shortCutView;
    }
}
