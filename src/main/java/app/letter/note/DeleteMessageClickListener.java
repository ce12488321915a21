/*
 * Deletes the message at the holder's current adapter position through NoteChatActivity. It
 * reports value 10402 first and dismisses the action popup afterwards. Without a chatItemListener
 * only the analytics tracking runs.
 */
package app.letter.note;

import android.view.View;

import app.common.CommonHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DeleteMessageClickListener implements View.OnClickListener {
    public final ChatMessageAdapter.NoticeViewHolder holder;

    public DeleteMessageClickListener(ChatMessageAdapter.NoticeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ChatMessageAdapter.ChatItemListener listener = this.holder.adapter.chatItemListener;
        if (listener != null) {
            // Read at click time, so it reflects the current position and may be
            // RecyclerView.NO_POSITION (-1) if the item was removed; it is passed on unchecked.
            int position = this.holder.getBindingAdapterPosition();
            ActivityRef activityRef = (ActivityRef) listener;
            CommonHelper.reportValue(10402);
            NoteChatActivity.deleteMessage(activityRef.activity, position);
            NoteChatActivity.dismissPopup(activityRef.activity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
