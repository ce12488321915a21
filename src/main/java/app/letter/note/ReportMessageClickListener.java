/*
 * Opens the report screen through ChatLauncher.openReport for the chat partner's userId, taken
 * from the activity's chatInfo. It reports value 10403 first, then dismisses the action popup.
 * Without a chatItemListener only the analytics tracking runs.
 */
package app.letter.note;

import android.view.View;

import app.common.CommonHelper;
import app.home2.ChatLauncher;

import com.beldetia.letter.data.NoteLetterChatItemInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReportMessageClickListener implements View.OnClickListener {
    public final ChatMessageAdapter.NoticeViewHolder holder;
    public final NoteLetterChatItemInfo message;

    public ReportMessageClickListener(ChatMessageAdapter.NoticeViewHolder holder, NoteLetterChatItemInfo message2) {
        this.holder = holder;
        this.message = message2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ChatMessageAdapter.ChatItemListener listener = this.holder.adapter.chatItemListener;
        if (listener != null) {
            // The adapter's chatItemListener must be an ActivityRef.
            ActivityRef activityRef = (ActivityRef) listener;
            CommonHelper.reportValue(10403);
            NoteChatActivity activity = activityRef.activity;
            // The target is the chat's userId, not a field of the clicked message.
            ChatLauncher.openReport(activity, activity.chatInfo.userId);
            NoteChatActivity.dismissPopup(activityRef.activity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
