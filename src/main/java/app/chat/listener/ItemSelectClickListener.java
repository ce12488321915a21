/*
 * Click handler that opens the adapter's preview of a chat message, anchored on the holder's
 * content view. When the flag is set, it first sends event 11236 through the adapter's trackEvent.
 * The click is recorded for analytics in both cases.
 */
package app.chat.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.FeedItemHolder;

public final class ItemSelectClickListener implements View.OnClickListener {
    public final ChatAdapter fragment;
    public final boolean showToast;
    public final ChatMessage message;
    public final FeedItemHolder holder;

    public ItemSelectClickListener(ChatAdapter fragment, boolean showToast, ChatMessage message, FeedItemHolder holder) {
        this.fragment = fragment;
        this.showToast = showToast;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Despite its name, showToast here only decides whether the extra event is tracked; no
        // toast is shown.
        if (showToast) {
            fragment.trackEvent(11236);
        }
        fragment.showPreview(message, holder.contentView);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
