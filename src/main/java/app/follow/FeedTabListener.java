package app.follow;

/** The home screen as the callback of its feed page. */
public class FeedTabListener implements FeedFragment.FeedCallback {
    public final HomeActivity activity;

    public FeedTabListener(HomeActivity activity) {
        this.activity = activity;
    }
}
