/*
 * Holder interface whose nested ListenerBinding pairs a SlotEntry with the animator listener to
 * use for it.
 */
package app.runnable;

import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

public interface GiftAnimSpec {

    class ListenerBinding {
        public SlotEntry entry;
        public AnimatorListenerAdapter listener;

        public ListenerBinding(@NonNull SlotEntry slot, @NonNull AnimatorListenerAdapter listener) {
            this.entry = slot;
            this.listener = listener;
        }
    }
}
