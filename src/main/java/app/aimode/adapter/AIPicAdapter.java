/*
 * Shows a grid of pictures backed by CodeMessage items: code 1 marks the "add" tile, and any other
 * code marks a picture whose message is its image URL. Because the item's code doubles as the view
 * type, onCreateViewHolder and onBindViewHolder must agree on it: type 1 inflates an
 * AIAddNewViewHolder and everything else a PicViewHolder. Clicks are forwarded as
 * ClickDispatchListener or AdapterClickListener objects that carry the position, the item and an
 * action number. getPicCount and getPicUrls report only the pictures, leaving out the add tile.
 */
package app.aimode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.room2.AdapterClickListener;
import app.list.ClickDispatchListener;
import app.model12.CodeMessage;
import app.widget.ShapeImageView;

import com.live.lmaimode.viewholder.AIAddNewViewHolder;
import com.plusme.live.R;

import java.util.ArrayList;

public class AIPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ArrayList<CodeMessage> items;
    public AIPicListener listener;

    public AIPicAdapter(Context ctx, ArrayList<CodeMessage> items, AIPicListener listener) {
        this.context = ctx;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CodeMessage item = items.get(position);
        // Returns code unchanged, so only the value 1 selects the add layout; every other code
        // becomes a picture.
        return item.code;
    }

    public int getPicCount() {
        int count = 0;
        if (items != null && !items.isEmpty()) {
            count = items.size();
            CodeMessage item = items.get(0);
            // Only index 0 is checked. For [add, pic, pic] the count is 3 - 1 = 2, while an add
            // tile anywhere else would be counted as a picture.
            if (isAddItem(item)) {
                count -=1;
            }
        }
        return count;
    }

    public ArrayList<String> getPicUrls() {
        ArrayList<String> tlist = new ArrayList<String>();
        // Unlike getPicCount, this loop requires items to be non-null.
        for (CodeMessage codeMessage:items) {
            // Skips the add tile and any picture with an empty message, so the result can be
            // shorter than getPicCount.
            if (!isAddItem(codeMessage) && !TextUtils.isEmpty(codeMessage.message)) {
                tlist.add(codeMessage.message);
            }
        }
        return tlist;
    }

    public boolean isAddItem(CodeMessage item) {
        return item.code == 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final CodeMessage item = items.get(position);


        if (holder instanceof PicViewHolder) {
            final PicViewHolder imageHolder = (PicViewHolder)holder;

            // Tapping the tile sends action 7 to listener; the separate action view sends action
            // 10.
            imageHolder.itemView.setOnClickListener(new AdapterClickListener((listener),position, item, 7));
            imageHolder.imageView.loadImage(item.message, R.drawable.bzk);
            imageHolder.actionView.setOnClickListener(new ClickDispatchListener(listener, position, item, 10));
        } else if (holder instanceof AIAddNewViewHolder) {
            // Add Pic
            AIAddNewViewHolder moreViewHolder = (AIAddNewViewHolder)holder;

            // The add tile dispatches action 9 with the adapter itself as the target, not
            // listener.
            ClickDispatchListener clickDispatchListener = new ClickDispatchListener(AIPicAdapter.this,position,item, 9);

            moreViewHolder.image.setImageResource(R.drawable.fg);
            moreViewHolder.itemView.setOnClickListener(clickDispatchListener);
        }
    }

    @NonNull
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;


        if (viewType == 1) {
            View       imgView  = LayoutInflater.from(context).inflate(R.layout.ht, parent, false);
            AIAddNewViewHolder addHolder = new AIAddNewViewHolder(imgView);
            viewHolder = addHolder;
        } else {
            View       imgView  = LayoutInflater.from(context).inflate(R.layout.hy, parent, false);
            PicViewHolder imgHolder = new PicViewHolder(imgView);
            viewHolder = imgHolder;
        }



        return viewHolder;
    }


    public interface AIPicListener {
        void onItemClick(int position, CodeMessage codeMessage);
    }


    public static class PicViewHolder extends RecyclerView.ViewHolder {

        public static final int TYPE_PIC = 0;

        public ShapeImageView imageView;
        public ShapeImageView actionView;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both views come from the inflated R.layout.hy; a layout lacking these ids would
            // leave them null.
            actionView = (ShapeImageView) itemView.findViewById(R.id.ecz);
            imageView = (ShapeImageView) itemView.findViewById(R.id.fy);
        }
    }
}
