/*
 * Defines the view side of a room contract: playback and availability checks, mode, status text,
 * per-product mute and attaching a chat message card. The type parameter is the CommonItem type
 * the view receives through setPresenter.
 */
package app.live.callback2;

import app.chat.message.ChatMessage;
import app.data.CommonItem;
import app.data.Product;

public interface RoomViewContract<T extends CommonItem> {

    boolean isPlaying();

    int getMode();

    void setPresenter(T paramT);

    void setStatus(boolean paramBoolean, String paramString);

    boolean isAvailable();

    void setMute(Product paramProduct, boolean paramBoolean);

    void attachCard(ChatMessage paramChatMessage, boolean paramBoolean);
}
