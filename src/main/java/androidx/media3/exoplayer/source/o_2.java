/*
 * One Runnable shared by several callers: the constructor stores four captured values and a case
 * number, and run() does that caller's deferred work.
 */
package androidx.media3.exoplayer.source;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galvatix.video.chat.msgcontent.ChatMessageListController;

import app.async.MainHandler;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.startup.ActivityFlow;
import app.startup.ResumeDispatch;
import media.loader.Task2;

public final class o_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public o_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // ActivityFlow.launch: once off the caller's thread, the flow waits on the main
                // thread for a valid entry state and then runs its interceptors on the activity.
                ActivityFlow flow = (ActivityFlow) first;
                Activity activity = (Activity) third;
                MainHandler.post(new ResumeDispatch(flow, activity, () -> flow.runInterceptors(activity)));
                return;
            }
            case 4: {
                // FilterDownloadController.cancelDownload: the item's handler stops its download.
                ((DataHandler) first).shutdown((Task2) second, (ActionRecord) third, (FilterItem) fourth);
                return;
            }
            case 7: {
                // A guide message's body text and, when there is one, its button text.
                ChatMessageListController.GuideMessageViewHolder holder =
                        (ChatMessageListController.GuideMessageViewHolder) first;
                String text = (String) third;
                String buttonText = (String) fourth;
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setAppText(text);
                if (TextUtils.isEmpty(buttonText)) {
                    holder.buttonGroup.setVisibility(View.GONE);
                } else {
                    holder.buttonGroup.setVisibility(View.VISIBLE);
                    holder.buttonContent.setAppText(buttonText);
                }
                return;
            }
            default:
                Log.w("o_2", "unknown case " + kind);
                return;
        }
    }
}
