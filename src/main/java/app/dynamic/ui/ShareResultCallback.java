/*
 * Handles the result of a share request from the video feed for a bean at a fixed list position.
 * The loading indicator is dismissed for any result. Only code 1 with a DynamicBean result copies
 * the returned share, like, comment, user, paid and reward values into the local bean, and then
 * refreshes that list item with a string payload.
 */
package app.dynamic.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.VideoFeedActivity;

import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.media2.ResultCallback;

public class ShareResultCallback implements ResultCallback {
    public final VideoFeedActivity owner;
    public final DynamicBean bean;
    public final int position;

    public ShareResultCallback(VideoFeedActivity owner, DynamicBean bean, int position) {
        this.owner = owner;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onResult(int code, Object obj) {
        // Dismissal comes before the code check, so a failed share still hides the loading
        // indicator.
        this.owner.dismissLoading();
        if (code == 1 && (obj instanceof DynamicBean)) {
            DynamicBean bean = (DynamicBean) obj;
            // Values are copied onto the bean already held by the list, so the adapter sees the
            // new counts without replacing the object; the returned bean itself is not kept.
            this.bean.setShare_count(bean.getShare_count());
            this.bean.setIs_liked(bean.getIs_liked());
            this.bean.setLike_count(bean.getLike_count());
            this.bean.setComment_count(bean.getComment_count());
            this.bean.setUser(bean.getUser());
            this.bean.setIs_Paid(bean.getIs_Paid());
            this.bean.setPaid_Count(bean.getPaid_Count());
            this.bean.setReward_Count(bean.getReward_Count());
            RecyclerView.Adapter adapter = this.owner.adapter;
            byte[] bs = {};
            byte[] key = {75, 8};
            // The payload bytes are combined with a two-byte key repeated over their length, so
            // key byte 0 applies at even indices and key byte 1 at odd ones.
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            adapter.notifyItemChanged(this.position, new String(bs, charset));
        }
    }
}
