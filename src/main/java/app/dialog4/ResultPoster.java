/*
 * Moves a result onto the PetDialogFragment's handler by posting a TaskRunnable built from this
 * listener, the result code and mode 7; the data argument is not passed on.
 */
package app.dialog4;

import pet.widget.PetDialogFragment;

/**
 * 收到结果后通过 Handler 投递 {@link app.task.TaskRunnable}。
 */
public class ResultPoster implements app.media2.ResultCallback {
    public final PetDialogFragment owner;

    public ResultPoster(PetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object data) {
        // 通过 Handler 投递 TaskRunnable（mode=7）
        this.owner.handler.post(new app.task.TaskRunnable(this, code, 7));
    }
}
