/*
 * Lists games as square tiles in a RecyclerView, taken from the adapter's own games list, which
 * starts empty and is filled by callers. Each bound tile shows the game's name and image, a
 * left-to-right gradient behind its bottom area, and a click listener built from this adapter and
 * the game. Holders are always SocialPlaygroundEntryViewHolder, inflated from
 * item_social_playground and sized to BaseCard.cardSize in both directions.
 */
package com.beldetia.user.social.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.game.match.dao.GameBean;
import com.beldetia.homepage.view.card.BaseCard;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

public class SocialPlaygroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * One tile per element; null elements are skipped at bind time and keep whatever the recycled
     * view showed.
     */
    public ArrayList<GameBean> games;
    public static final int DEFAULT_INDEX = 0;
    public long lastItemId;

    static {
        ScreenUtils.dpToPixelsRounded(113f);
    }
    public SocialPlaygroundAdapter(Context context){
        this.context = context;
        this.games = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null games list counts as empty.
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder != null) {
            // Positions past the list, and holders of another type, are left untouched.
            if(games != null && position < games.size()) {
                if(viewHolder instanceof SocialPlaygroundEntryViewHolder) {
                    SocialPlaygroundEntryViewHolder holder = (SocialPlaygroundEntryViewHolder)viewHolder;
                    GameBean game = games.get(position);
                    if(game != null) {
                        holder.titleView.setAppText(game.name);
                        holder.imageView.setImageURI(game.imageUri);
                        // Both stops start as the same resource color, so the gradient is flat
                        // unless the game supplies exactly two colors; a list of any other size is
                        // ignored.
                        int[] colors = new int[2];
                        colors[0] = ResourceProvider.getInstance().getColor(R.color.social_playground_bg);
                        colors[1] = ResourceProvider.getInstance().getColor(R.color.social_playground_bg);
                        List<Integer> colorList = game.colors;
                        if(colorList != null && colorList.size() == 2) {
                            colors[0] = colorList.get(0);
                            colors[1] = colorList.get(1);
                        }
                        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        holder.bottomView.setBackground(gradient);
                        // A new listener is set on each bind, so a recycled view always clicks
                        // through to the game it now shows.
                        holder.itemView.setOnClickListener(new SocialPlaygroundClickListener(this, game));
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with the parent but not attached, so RecyclerView gets parent-style layout
        // params and attaches the view itself.
        View view = layoutInflater.inflate(R.layout.item_social_playground, viewGroup, false);
        return new SocialPlaygroundEntryViewHolder(view);
    }

    /**
     * Holds the tile's title, image and bottom views so binding does not look them up again.
     */
    public static class SocialPlaygroundEntryViewHolder extends RecyclerView.ViewHolder {

        public LMTextView titleView;
        public SimpleDraweeView imageView;
        public View bottomView;

        public SocialPlaygroundEntryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.TITLE_TEXT_VIEW);
            LMTextView labelView = view.findViewById(R.id.LABEL_TEXT_VIEW);
            imageView = view.findViewById(R.id.IMAGE_SIMPLE_VIEW);
            bottomView = view.findViewById(R.id.ll_bottom);

            // Width and height both come from BaseCard.cardSize, making every tile a square;
            // missing params are created first so the size can be applied.
            int size = BaseCard.cardSize;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }
}
