/*
 * Redraws the follow list on the adapter's handler after FollowCallback changes a card's state.
 */
package user.list;

public class NotifyDataTask implements Runnable {
    public final FollowCallback outer;

    public NotifyDataTask(FollowCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.adapter.notifyDataSetChanged();
    }
}
