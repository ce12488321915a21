/*
 * One Runnable shared by several callers: the constructor stores the owner, the result code, the
 * payload and a case number, and run() does that caller's work on the handler it was posted to.
 * Case 0 (CallbackDispatcher kind 2: a result that reached the player page off its
 * handler is handed to the page there), the one case its callers post.
 */
package app.group;

import player.PlayerFragment;

public final class c1_2 implements Runnable {
    public final Object target;
    public final int result;
    public final Object data;
    public final int kind;

    public c1_2(Object target, int result, Object data, int kind) {
        this.target = target;
        this.result = result;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((PlayerFragment) target).onResult(result, data);
                return;
        }
    }
}
