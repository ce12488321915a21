/*
 * Runs later to reapply the fragment's stored bottomMargin through setBottomMargin, reaching the
 * fragment through the holder.
 */
package app.listeners;

public class ReloadRunnable implements Runnable {
    public final FragmentCallbackHolder holder;

    public ReloadRunnable(FragmentCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.setBottomMargin(holder.fragment.bottomMargin);
    }
}
