package app.selvitec;

import androidx.core.util.Consumer;

import com.beldetia.live.boost.uplive.BoostDialogItem;

/**
 * Runs once the room answers whether the boost may start: the answer goes on to the dialog item's
 * callback.
 */
public class BoostConfirmConsumer implements Consumer<Boolean> {
    public final BoostDialogItem item;
    public final String title;
    public final String content;
    public final boolean autoStart;
    public final Consumer callback;

    public BoostConfirmConsumer(BoostDialogItem item, String title, String content, boolean autoStart, Consumer callback) {
        this.item = item;
        this.title = title;
        this.content = content;
        this.autoStart = autoStart;
        this.callback = callback;
    }

    @Override
    public void accept(Boolean granted) {
        if (callback != null) {
            callback.accept(granted);
        }
    }
}
