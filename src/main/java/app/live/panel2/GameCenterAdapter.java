/*
 * Recycler adapter for the game center popup that mixes two row kinds. getItemViewType marks
 * GameTask items as 1 and everything else as 0, and createItemViewHolder picks a game-center
 * holder or a banner holder from that code.
 */
package app.live.panel2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.live.view.BannerViewHolder;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.galvatix.video.chat.gamecenter.GameCenterViewHolder;
import com.plusme.live.R;

import gametask.GameTask;

public class GameCenterAdapter extends BaseRecyclerAdapter {
    public final GameCenterPopup host;

    public GameCenterAdapter(GameCenterPopup host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item also yields 0 because instanceof is false for null. The codes must stay in
        // step with the branch in createItemViewHolder.
        return items.get(position) instanceof GameTask ? 1 : 0;
    }

    @Override
    public BaseRecyclerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.aoa, parent, false);
            // The game row uses the adapter's context but takes the popup's innerDismissListener,
            // read from the host when the holder is built.
            holder = new GameCenterViewHolder(view, context, host.innerDismissListener);
        } else {
            View view = inflater.inflate(R.layout.bjo, parent, false);
            // Every non-GameTask item, such as a banner, uses the popup's context instead.
            holder = new BannerViewHolder(view, host.getContext());
        }
        return holder;
    }
}
