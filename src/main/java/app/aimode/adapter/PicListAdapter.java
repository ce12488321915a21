/*
 * Shows a list of image paths, one AIModelPicListItemHolder per path, all with the single view
 * type 0. Each tap is handled by a PanelClickListener built from the adapter, the row's position
 * and action number 2. listener is not set by the constructor, so the owner must assign it.
 */
package app.aimode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.PanelClickListener;

import com.live.lmaimode.viewholder.AIModelPicListItemHolder;
import com.plusme.live.R;

import java.util.ArrayList;

public class PicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ArrayList<String> paths;

    public PicListListener listener;


    public PicListAdapter(Context ctx, ArrayList<String> paths) {
        this.context = ctx;
        this.paths = paths;
    }


    @Override
    public int getItemCount() {
        // A null paths list counts as empty, so no rows are bound for it.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final String path = paths.get(position);
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        AIModelPicListItemHolder modelPicHolder = (AIModelPicListItemHolder)holder;

        // A new listener is created on each bind so that it captures the current position.
        PanelClickListener onClickListener = new PanelClickListener(PicListAdapter.this,position, 2);

        modelPicHolder.image.loadImage(path, R.drawable.bzk);
        modelPicHolder.itemView.setOnClickListener(onClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View       imgView  = LayoutInflater.from(context).inflate(R.layout.hz, parent, false);

        return new AIModelPicListItemHolder(imgView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface PicListListener {
    }
}
