/*
 * Click handler for a chat item that carries a share tag. When the tag exists, is not marked
 * handled and the forced flag is off, the click goes to the adapter's item click listener as a
 * message click. In every other case the adapter opens a preview of the message, anchored on the
 * item view. Both branches end by tracking the click.
 */
package app.chat.listener;

import android.view.View;

import app.ui13.FeedItemHolder;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;

import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class ForcedItemClickListener implements View.OnClickListener {
    public final ChatAdapter fragment;
    public final MessageJsonCodec.ShareTag messageEntity;
    public final boolean forceAction;
    public final ChatMessage message;
    public final FeedItemHolder holder;

    public ForcedItemClickListener(ChatAdapter fragment, MessageJsonCodec.ShareTag messageEntity, boolean forceAction, ChatMessage message, FeedItemHolder holder) {
        this.fragment = fragment;
        this.messageEntity = messageEntity;
        this.forceAction = forceAction;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // A null tag leads to the preview branch. So does forceAction being true, even when the
        // tag is unhandled.
        if (messageEntity != null && !messageEntity.handled && !forceAction) {
            ChatAdapter.ItemClickListener listener = fragment.itemClickListener;
            // The stored listener must be a ChatNavigator, since it is cast to one before
            // onMessageClicked is called.
            if (listener != null) {
                ((ChatNavigator) listener).onMessageClicked(message);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            fragment.showPreview(message, holder.itemView);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
