package app.runnable;

import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

public interface GiftAnimSpec {

    class ListenerBinding {
        public SlotEntry slot;
        public AnimatorListenerAdapter listener;

        public ListenerBinding(@NonNull SlotEntry slot, @NonNull AnimatorListenerAdapter listener) {
            this.slot = slot;
            this.listener = listener;
        }
    }
}
