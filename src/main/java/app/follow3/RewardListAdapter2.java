/*
 * Shows a list of ItemInfo entries. Each row has a loaded image, a name, an optional badge image,
 * one of two tag icons and a value text built through TextHelper. Callers fill the public items
 * list directly and must notify the adapter themselves.
 */
package app.follow3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.follow.MemberLevel;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model14.ItemInfo;

public class RewardListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller owns and fills this list; getItemCount reports its size, so changes appear only
     * after the caller notifies the adapter.
     */
    public List<ItemInfo> items = new ArrayList<>();
    public Context context;

    public RewardListAdapter2(Context context, MemberLevel level) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates layout cco into an ItemHolder, which is the only view type used.
        View view = LayoutInflater.from(context).inflate(R.layout.cco, parent, false);
        ItemHolder viewHolder = new ItemHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early, so a recycled holder keeps the content of the item it showed
        // before.
        final ItemInfo data = items.get(position);
        if (data == null) {
            return;
        }
        if (holder instanceof ItemHolder) {
            ((ItemHolder)holder).icon.loadImage(data.description, -1);
            ((ItemHolder)holder).title.setText(data.author);
            // The badge is shown only for a non-empty badgeUrl and hidden otherwise, which also
            // clears it on recycled holders.
            if (!TextUtils.isEmpty(data.category)) {
                ((ItemHolder)holder).badge.loadImage(data.category, -1);
                ((ItemHolder)holder).badge.setVisibility(View.VISIBLE);
            }else {
                ((ItemHolder)holder).badge.setVisibility(View.GONE);
            }
            // Builds a four-byte string by XOR, alternating the two key bytes. An item whose
            // iconType equals that string gets drawable bvb; any other value, null included, gets
            // feq.
            byte[] typeBytes = {14, -127, 14, -127};
            byte[] typeKey = {55, -72};
            int i = 0;
            int k = 0;
            while (i < 4) {
                if (k >= 2) {
                    k = 0;
                }
                typeBytes[i] ^= typeKey[k];
                i++;
                k++;
            }
            if (new String(typeBytes, StandardCharsets.UTF_8).equals(data.title)) {
                ((ItemHolder)holder).tagIcon.setImageResource(R.drawable.bvb);
            }else {
                ((ItemHolder)holder).tagIcon.setImageResource(R.drawable.feq);
            }
            // Hands an empty builder, the item's value and an empty string to TextHelper, which
            // fills the time view.
            TextHelper.setBuilderTextView(new StringBuilder(), data.count,"", ((ItemHolder)holder).time);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Static holder that looks up the five row views once for each inflated row.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public RetryImageView icon;
        public RetryImageView badge;
        public TextView title;
        public ShapeImageView tagIcon;
        public TextView time;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.krg);
            badge = itemView.findViewById(R.id.kri);
            title = itemView.findViewById(R.id.krh);
            tagIcon = itemView.findViewById(R.id.fyu);
            time = itemView.findViewById(R.id.gkd);
        }
    }
}
