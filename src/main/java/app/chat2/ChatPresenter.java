/*
 * Defines what a chat presenter offers its screen: connecting and reloading, sending, inserting
 * and binding messages, and reporting its loading, sending and mute state. It also exposes the
 * message list and a map of user info keyed by string, and registers ResultCallback listeners. The
 * current ViewState is read back through getCurrentMessage, and release ends the presenter's use.
 */
package app.chat2;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;

import java.util.List;
import java.util.Map;

import app.media2.ResultCallback;
import app.ui13.ChatMessage;
import data.model2.ViewState;

public interface ChatPresenter {
    void connect();

    void reload();

    void sendMessage(BaseMsg userInfo);

    void sendTextMessage(ChatMessage message, UserInfo userInfo);

    void updateMessageStatus(BaseMsg info, int roundHeight, int backgroundColor);

    void insertMessage(ChatMessage message, UserInfo parentInfo, int parentId);

    void release();

    List<ChatMessage> getMessages();

    boolean isMuted();

    Map<String, UserInfo> getUserMap();

    boolean isLoading();

    void markRead();

    boolean isSending();

    void bindUser(ChatMessage message, UserInfo userInfo);

    UserInfo getUserInfo();

    String buildPreview(String type, int placeholderRes);

    void sendRequest(String url, String method, String body, ResultCallback callback);

    void setMessageListener(ResultCallback listener);

    void addListener(ResultCallback callback);

    void addMessage(ChatMessage message);

    void clearMessages();

    ViewState getCurrentMessage();
}
