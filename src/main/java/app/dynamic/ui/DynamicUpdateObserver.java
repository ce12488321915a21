/*
 * Copies the like, comment, paid and reward fields of an updated post onto the feed item at the
 * activity's current position when both share a feed id. It then asks the adapter to refresh that
 * item with a string payload. Only the current item is compared, so updates for other feed items
 * are dropped.
 */
package app.dynamic.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.VideoFeedActivity;

import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DynamicUpdateObserver implements Observer {
    public final VideoFeedActivity owner;

    public DynamicUpdateObserver(VideoFeedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(@Nullable Object object) {
        DynamicBean dynamicBean = (DynamicBean) object;
        // Returns early when the list is missing or currentPosition is past its end, e.g. position
        // 5 in a list of 5 items.
        if (this.owner.beans == null || this.owner.currentPosition >= this.owner.beans.size()) {
            return;
        }
        DynamicBean dynamicBean2 = this.owner.beans.get(this.owner.currentPosition);
        if (dynamicBean == null || dynamicBean2 == null) {
            return;
        }
        // The fields are copied into the bean already in the list instead of replacing it, so the
        // adapter keeps holding the same object.
        if (TextUtils.equals(dynamicBean.getFeed_id(), dynamicBean2.getFeed_id())) {
            dynamicBean2.setLike_count(dynamicBean.getLike_count());
            dynamicBean2.setComment_count(dynamicBean.getComment_count());
            dynamicBean2.setIs_liked(dynamicBean.getIs_liked());
            dynamicBean2.setIs_Paid(dynamicBean.getIs_Paid());
            dynamicBean2.setPaid_Count(dynamicBean.getPaid_Count());
            dynamicBean2.setReward_Count(dynamicBean.getReward_Count());
            // A non-null payload in notifyItemChanged lets the adapter rebind only part of the
            // item view instead of the whole row.
            RecyclerView.Adapter adapter = this.owner.adapter;
            if (adapter != null) {
                int position = this.owner.currentPosition;
                byte[] bs = {};
                byte[] key = {17, 112};
                int index = 0;
                int keyIndex = 0;
                while (index < 26) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                adapter.notifyItemChanged(position, new String(bs, charset));
            }
        }
    }
}
