package app.battle;

import android.text.TextUtils;

import app.ui14.AppRouter;

import pet.widget.PetJsCallback;

/**
 * One Runnable shared by several callers: [kind] selects the work run on [target] with two texts
 * and an index. Case 7 (the pet page's live event detail): the pet dialog closes and the live room
 * the event names opens.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final String first;
    public final String second;
    public final int index;
    public final int kind;

    public IndexedRunnable(Object target, String first, String second, int index, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                PetJsCallback callback = (PetJsCallback) target;
                if (!TextUtils.isEmpty(second)) {
                    AppRouter.openScreen(callback.dialog.context, second, index);
                }
                callback.dialog.dismiss();
                return;
            }
        }
    }
}
