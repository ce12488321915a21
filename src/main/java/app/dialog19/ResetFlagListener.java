/*
 * Result callback that clears the finished flag on the appeal fragment held by its adapter
 * listener, whatever code or object arrives.
 */
package app.dialog19;

import app.media2.ResultCallback;

public class ResetFlagListener implements ResultCallback {
    public final AppealImageAdapterListener holder;

    public ResetFlagListener(AppealImageAdapterListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(int code, Object obj) {
        holder.host.finished = false;
    }
}
