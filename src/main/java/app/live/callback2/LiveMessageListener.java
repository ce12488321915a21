package app.live.callback2;

import io.rong.imlib.model.MessageContent;

/** Told of the IM messages that the room's chat presenter hands on to the room. */
public interface LiveMessageListener {
    void onRongMessage(MessageContent content);
}
