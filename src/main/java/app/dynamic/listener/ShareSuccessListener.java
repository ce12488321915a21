/*
 * After a share succeeds, re-fetches the feed item through DynamicActionHelper. On the UI thread
 * it stores an Integer result as the share count and asks the adapter to rebind the holder's row
 * with a string payload. The holder's owner supplies both the context, which must be an Activity,
 * and the recycler adapter.
 */
package app.dynamic.listener;

import android.app.Activity;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.DynamicBean;

import app.media2.ResultCallback;
import app.navigation.SuccessCallback;
import dynamic.DynamicActionHelper;

import java.nio.charset.StandardCharsets;

public class ShareSuccessListener implements SuccessCallback {
    public final DynamicFeedAdapter2.BaseViewHolder holder;//holder
    public final DynamicBean bean;

    public ShareSuccessListener(DynamicFeedAdapter2.BaseViewHolder baseViewHolder, DynamicBean dynamicBean) {
        this.holder = baseViewHolder;
        this.bean = dynamicBean;
    }

    @Override
    public void onSuccess() {
        DynamicActionHelper.fetchDynamic(bean, new ResultCallback() {
            @Override
            public void onResult(int status, final Object arg) {
                // The fetch result may arrive on any thread, so the adapter work is posted through
                // the Activity's runOnUiThread; a non-Activity context would fail this cast.
                Activity context = (Activity) holder.owner.context;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DynamicRecyclerAdapter adapter = holder.owner.getAdapter();
                        int position = holder.getAdapterPosition();
                        // The position is read again inside the posted task because the row may
                        // have been recycled or removed while the fetch ran; -1 (no position) or
                        // an index past the end skips the update.
                        if (adapter != null && position >= 0 && adapter.items.size() > position) {
                            // A non-Integer result leaves the count unchanged but still triggers
                            // the rebind.
                            if (arg instanceof Integer) {
                                bean.setShare_count((Integer) arg);
                            }
                            int currentPosition = holder.getAdapterPosition();
                            // the payload string is stored XOR-encoded
                            byte[] payload = {-39, -25, -53, -3, -49, -16, -60, -6, -57};
                            byte[] key = {-118, -81};
                            // Same two-byte repeating XOR: payload byte i is XORed with key[i %
                            // 2].
                            for (int i = 0, j = 0; i < payload.length; i++, j++) {
                                if (j >= key.length) {
                                    j = 0;
                                }
                                payload[i] ^= key[j];
                            }
                            adapter.notifyItemChanged(currentPosition, new String(payload, StandardCharsets.UTF_8));
                        }
                    }
                });
            }
        });
    }
}
