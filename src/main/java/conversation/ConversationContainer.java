package conversation;

import app.ads.query.MsgEventListener;

/*
 * The letter message hub that screens register their message listeners with; app.ads.query.ChatMessageManager
 * is the one the app runs.
 */
public interface ConversationContainer {
    void addListener(MsgEventListener listener, boolean isFront);

    void removeListener(MsgEventListener listener);
}
