/*
 * Click handler for a video chat item. When the video info exists, has not expired and the forced
 * flag is off, the click goes to the adapter's item listener as a message click. Otherwise, for
 * view types 288 and 562 only, it decodes the message's video info and opens the preview when a
 * remote URL or local path is present, then marks the navigator as previewing. The click is
 * tracked on both paths.
 */
package app.chat.listener;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;
import app.ui13.FeedItemHolder;

public final class VideoItemClickListener implements View.OnClickListener {
    public final ChatAdapter fragment;
    public final VidInfo vidInfo;
    public final boolean forceAction;
    public final ChatMessage message;
    public final FeedItemHolder holder;

    public VideoItemClickListener(ChatAdapter fragment, VidInfo vidInfo, boolean forceAction, ChatMessage message, FeedItemHolder holder) {
        this.fragment = fragment;
        this.vidInfo = vidInfo;
        this.forceAction = forceAction;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // A null or expired info, or forceAction true, leads to the preview branch.
        if (vidInfo != null && !vidInfo.expired && !forceAction) {
            ChatAdapter.ItemClickListener listener = fragment.itemClickListener;
            if (listener != null) {
                ((ChatNavigator) listener).onMessageClicked(message);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            int itemType = holder.viewType;
            // For any other view type this branch only tracks the click.
            if (itemType == 288 || itemType == 562) {
                VidInfo info = MessageJsonCodec.parseVideoInfo(message.content);
                // Either source is enough; info with both fields empty opens no preview.
                if (info != null && (!TextUtils.isEmpty(info.videoUrl) || !TextUtils.isEmpty(info.localPath))) {
                    fragment.showPreview(message, holder.itemView);
                    ChatAdapter.ItemClickListener listener = fragment.itemClickListener;
                    // setPreviewing runs only after showPreview and only when a listener is set.
                    if (listener != null) {
                        ((ChatNavigator) listener).setPreviewing(true);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
