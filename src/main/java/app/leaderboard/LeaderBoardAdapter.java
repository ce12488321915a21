/*
 * RecyclerView adapter that inflates one row layout per view holder. Each ItemViewHolder looks up
 * the row's rank icon, avatar, name and value views once, when it is created.
 */
package app.leaderboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class LeaderBoardAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The instanceof test also rejects a null holder, so any other holder type returns with
        // nothing bound.
        if (viewHolder != null && viewHolder instanceof ItemViewHolder) {
            if (i >= 0) {
                throw null;
            }
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(null).inflate(R.layout.azj, viewGroup, false);
        return new ItemViewHolder(inflate);
    }

    /**
     * Caches the four child views found by id at creation, so binding never has to search the row
     * layout again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final BitmapGuardImageView rankIcon;
        public final ShapeImageView avatarImage;
        public final LMTextView nameText;
        public final LMTextView valueText;

        public ItemViewHolder(View view) {
            super(view);
            this.rankIcon = (BitmapGuardImageView) view.findViewById(R.id.hyh);
            this.avatarImage = (ShapeImageView) view.findViewById(R.id.pv);
            this.nameText = (LMTextView) view.findViewById(R.id.gto);
            this.valueText = (LMTextView) view.findViewById(R.id.bjj);
        }
    }
}
