/*
 * Applies a game-list load result to GameListActivity. A result code of 1 with a List payload is
 * posted to the owner's mainHandler, which fills the adapter. Any other result hides the list and
 * shows the empty view through runOnUiThread.
 */
package app.game;

import java.util.List;

import com.beldetia.game.match.dao.GameBean;

import app.media2.ResultCallback;

public class ContactListListener implements ResultCallback {
    public final GameListActivity owner;

    public ContactListListener(GameListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (resultCode == 1 && data instanceof List) {
            final List<GameBean> items = (List) data;
            owner.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GameListActivity.GameAdapter adapter = owner.adapter;
                    List<GameBean> local = items;

                    // 0 and 8 are View.VISIBLE and View.GONE: a non-empty list shows the recycler
                    // view, and an empty one shows the empty view instead.
                    if (local != null && local.size() > 0) {
                        adapter.activity.recyclerView.setVisibility(0);
                        adapter.activity.emptyView.setVisibility(8);
                    } else {
                        adapter.activity.recyclerView.setVisibility(8);
                        adapter.activity.emptyView.setVisibility(0);
                    }

                    // Clearing first makes each result replace the adapter's rows, so a repeated
                    // callback does not duplicate games.
                    adapter.items.clear();
                    adapter.items.addAll(local);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.recyclerView.setVisibility(8);
                    owner.emptyView.setVisibility(0);
                }
            });
        }
    }
}
