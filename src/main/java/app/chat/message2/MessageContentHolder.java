/*
 * Holds one MessageContent reference passed to the constructor.
 */
package app.chat.message2;

import io.rong.imlib.model.MessageContent;

public class MessageContentHolder {
    public MessageContent content;

    public MessageContentHolder(String json, MessageContent content) {
        this.content = content;
    }
}
