/*
 * Callbacks for progress, finish, update, index change, reset and selection events.
 */
package app.gift.guide;

public interface StateListener {
    void onProgress(int i);

    void onFinish();

    void onUpdate(int i, boolean z);

    void onIndexChanged(int i);

    void onReset();

    void onSelect(int i);
}
