/*
 * Shows a list of ShareInfo clips. Each row has a cover image and a label with the clip's
 * timestamp as whole minutes, a separator and the seconds. Callers fill items directly and each
 * bind reads from it, while getView reuses rows through a ViewHolder2 stored as the view tag.
 */
package app.navigation2;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.core3.AppManager;
import app.share.ShareInfo;
import app.text.TextBuilder;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ClipListAdapter extends BaseAdapter {

    public Context context;

    /**
     * Read directly by getCount, getItem and getView, so changes need notifyDataSetChanged before
     * the list shows them.
     */
    public List<ShareInfo> items = new ArrayList<>();

    public ClipListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder2 holder = null;
        if (itemView != null) {
            holder = (ViewHolder2) convertView.getTag();
        } else {
            // New rows are inflated from the application context with no parent, and the holder is
            // stored as the tag so later binds skip findViewById.
            itemView = LayoutInflater.from(AppManager.application).inflate(R.layout.my, null);
            holder = new ViewHolder2();
            holder.icon = (SafeImageView) itemView.findViewById(R.id.lxu);
            holder.label = (LMTextView) itemView.findViewById(R.id.lyu);
            itemView.setTag(holder);
        }
        ShareInfo shareInfo = items.get(position);
        if (Build.VERSION.SDK_INT != 29) {
            // API 29 以外按 coverUri 加载
            holder.icon.loadUri(shareInfo.coverUri, 0, null, true);
        } else {

            if (shareInfo.thumbnail != null) {
                // API 29 优先使用已有的缩略图
                holder.icon.setImageBitmap(shareInfo.thumbnail);
            } else {
                // 没有缩略图时按 linkUri 加载
                holder.icon.loadUri(shareInfo.linkUri, 0, null, true);
            }

        }
        // The timestamp is in milliseconds. Seconds wrap at 60 but minutes do not, so 125000 gives
        // 2 minutes and 5 seconds.
        long seconds = shareInfo.timestamp / 1000 % 60;
        // The separator placed between minutes and seconds is XORed with a repeating key on every
        // bind.
        byte[] bytes1 = {-125};
        byte[] key1 = {-71, -88};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        StringBuilder secondsText;
        // Below ten seconds an extra decoded prefix goes before the seconds digits; otherwise the
        // builder starts empty. So 125000 yields minutes, separator, prefix, then 5.
        if (seconds < 10) {
            byte[] bytes2 = {-70};
            byte[] key2 = {-118, 63};
            for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                bytes2[i] ^= key2[j];
            }
            secondsText = new StringBuilder().append(new String(bytes2, StandardCharsets.UTF_8));
        } else {
            secondsText = TextBuilder.newBuilderWith("");
        }
        holder.label.setAppText(
                String.valueOf(shareInfo.timestamp / 1000 / 60)
                        + new String(bytes1, StandardCharsets.UTF_8)
                        + secondsText.append(seconds).toString());
        return itemView;
    }

    public static class ViewHolder2 {
        public SafeImageView icon;
        public LMTextView label;
    }
}
