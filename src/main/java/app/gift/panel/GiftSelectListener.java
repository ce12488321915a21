/*
 * Callback that receives the new index each time the selected index changes.
 */
package app.gift.panel;

public interface GiftSelectListener {
    void onIndexChanged(int index);
}
