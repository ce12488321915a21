/*
 * Turns a list of results, each pairing a user with a timed item, into RecyclerView rows.
 * onCreateViewHolder inflates one row layout into an ItemViewHolder. onBindViewHolder fills the
 * avatar and name from the user, and the icon, content and time from the item, and skips either
 * half when it is null. Callers fill the public items list themselves and must notify the adapter,
 * since no method here does so.
 */
package app.letter.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.letter.LetterUser;
import app.letter.TimedItem;
import app.request13.PairListRequest;

public class ItemAdapter extends RecyclerView.Adapter{
    public final Context context;

    /**
     * This is the backing list for getItemCount and onBindViewHolder. The final field is never
     * replaced, so callers change its contents in place.
     */
    public final List<PairListRequest.PairResult> items = new ArrayList<>();

    public ItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates an ItemViewHolder for every view type.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Guards against a position past the end of the list. Such a row keeps whatever its
        // recycled holder last showed.
        if (items.size() > position) {
            PairListRequest.PairResult data = items.get(position);
            TimedItem item = data.item;
            LetterUser user = data.user;
            if (user != null) {
                viewHolder.avatarView.displayImage(user.avatarUrl, R.drawable.bzd);
                viewHolder.nameView.setText(user.name);
            }
            // Nothing is cleared when user or item is null, so a recycled holder can still show
            // the previous row's values for that half.
            if (item != null) {
                viewHolder.iconView.displayImage(item.imageUrl, -1);
                TextView contentView = viewHolder.contentView;
                StringBuilder builder = new StringBuilder();
                // XOR-decode the obfuscated prefix
                byte[] prefix = {-128};
                byte[] key = {-40, 3};
                int i = 0;
                int j = 0;
                // The prefix is a single byte, so the loop runs once and uses only key[0]. key[1]
                // is never reached.
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    prefix[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The shown text is the decoded prefix followed by item.content. A null content
                // appends the text "null", as StringBuilder does.
                contentView.setText(builder.append(new String(prefix, charset)).append(item.content).toString());
                TextView timeView = viewHolder.timeView;
                // XOR-decode the obfuscated date pattern
                byte[] pattern = {};
                byte[] key2 = {-113, -113};
                int i2 = 0;
                int j2 = 0;
                while (i2 < 19) {
                    if (j2 >= 2) {
                        j2 = 0;
                    }
                    pattern[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                // item.time is treated as seconds and multiplied by 1000L to get the milliseconds
                // DateFormat.format expects. The long literal keeps the product from overflowing
                // an int, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
                timeView.setText(DateFormat.format(new String(pattern, charset1), item.time * 1000L).toString());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is still passed
        // so the root's layout params resolve against it.
        final View itemView = LayoutInflater.from(context)
                .inflate(R.layout.azq, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }
}
