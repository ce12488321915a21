/*
 * Binds each game page's listener to its GamePageFragment.
 */
package app.ui13;

public class GiftPageListener implements GameListFragment.GameListener {

    public final GamePageFragment fragment;

    public GiftPageListener(GamePageFragment fragment) {
        this.fragment = fragment;
    }

}
