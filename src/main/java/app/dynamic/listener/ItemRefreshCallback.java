/*
 * Handles a result for one comment row. Whatever status arrives, it reports a show event for the
 * owner's bean and then asks the owner's RecyclerView adapter to rebind the stored position with a
 * string payload, which lets the row do a partial bind.
 */
package app.dynamic.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.report.DynamicReporter;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class ItemRefreshCallback implements ResultCallback {
    public final CommentAdapter.ViewHolder holder;//viewholder
    public final int position;//位置

    public ItemRefreshCallback(CommentAdapter.ViewHolder viewHolder, int adapterPosition) {
        this.holder = viewHolder;
        // The position is captured when the callback is built and is not re-read from the holder
        // when the result arrives.
        this.position = adapterPosition;
    }

    @Override
    public void onResult(int status, Object arg) {
        // Reporting comes before the adapter null check, so it still runs when there is no adapter
        // to refresh.
        if (holder.owner.bean != null)//上报数据
            DynamicReporter.reportDynamicShow(holder.owner.bean, holder.owner.bean.getUser_id(), 10, holder.owner.type, 1);
        if (holder.owner.getAdapter() == null)
            return;
        RecyclerView.Adapter adapter = holder.owner.getAdapter();
        // the payload string is stored XOR-encoded
        byte[] payload = {-53, 17, -52, 29, -44, 7, -44, 12, -58, 12, -46, 11, -40, 22, -56, 12, -50, 30, -34, 27, -49,
                25, -55, 31, -62, 28};
        byte[] key = {-121, 88};
        // Repeating-key XOR: j cycles 0, 1, 0, 1 over the two-byte key, so payload byte i is XORed
        // with key[i % 2].
        for (int i = 0, j = 0; i < payload.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            payload[i] ^= key[j];
        }
        adapter.notifyItemChanged(position, new String(payload, StandardCharsets.UTF_8));
    }
}
