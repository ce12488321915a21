/*
 * Shows a list of GameBean entries as a four-column grid of tiles, each with an icon, a name and a
 * left-to-right gradient background. Once the view exists, the fragment gives the RecyclerView a
 * GridLayoutManager and a GameGridAdapter. That adapter reads the fragment's games field on every
 * count and bind, so tiles appear only after games is set and the adapter is notified. A tap on a
 * tile goes to an ItemClickListener built from the adapter and the tile's position.
 */
package app.ui13;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.game.match.dao.GameBean;
import com.beldetia.user.fra.BaseFra;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.List;

import app.res.ResourceProvider;

public class GameListFragment extends BaseFra {
    /**
     * Read directly by the adapter on each count and bind; while it is null the grid is empty.
     */
    public List<GameBean> games;
    public GameListener listener;
    public RecyclerView recyclerView;

    public interface GameListener {
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is null, so the inflated view is not attached to the container here; the
        // fragment machinery attaches it.
        return View.inflate(getActivity(), R.layout.aod, null);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.cpx);
        // A span count of 4 puts four tiles in each row; for example, 10 games fill rows of 4, 4
        // and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 4);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(new GameGridAdapter());
    }

    public class GameGridAdapter extends RecyclerView.Adapter {
        public final GameListFragment fragment = GameListFragment.this;

        public GameGridAdapter() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View gameView = View.inflate(GameListFragment.this.getContext(), R.layout.aoc, null);
            return new GameViewHolder(gameView);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<GameBean> list = GameListFragment.this.games;
            if (list != null) {
                return list.size();
            }
            // A null list counts as zero items, so RecyclerView never calls onBindViewHolder and
            // the get below is never reached.
            return 0;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GameViewHolder viewHolder = (GameViewHolder) holder;
            GameBean game = GameListFragment.this.games.get(position);
            viewHolder.icon.setImageURI(game.iconUrl);
            // Both gradient stops start as the same resource colour, so the tile is a flat fill
            // unless the game supplies its own pair.
            int[] colors = {ResourceProvider.getInstance().getColor(R.color.xa), ResourceProvider.getInstance().getColor(R.color.xa)};
            // Only a list of exactly two colours replaces the default; a list of one or three
            // colours keeps the flat fill.
            if (game.bgColors != null && game.bgColors.size() == 2) {
                colors[0] = game.bgColors.get(0).intValue();
                colors[1] = game.bgColors.get(1).intValue();
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            viewHolder.background.setBackground(gradientDrawable);
            viewHolder.title.setAppText(game.name);
            // A new listener is made on each bind so that it holds the position this holder
            // currently shows.
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        }

        /**
         * Looks up the icon, title and background views once per inflated tile, so binding does no
         * view searches.
         */
        public class GameViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView icon;
            public LMTextView title;
            public View background;

            public GameViewHolder(View itemView) {
                super(itemView);
                this.icon = (SimpleDraweeView) itemView.findViewById(R.id.cps);
                this.title = (LMTextView) itemView.findViewById(R.id.cqs);
                this.background = itemView.findViewById(R.id.gkp);
            }
        }
    }
}
