package app.store;

import app.ui13.ChatMessage;

import com.beldetia.letter.data.DataController;

/**
 * Writes chat messages through the letter data controller.
 */
public class MessageDaoImpl {

    public void updateMessage(ChatMessage message, int source) {
        DataController.getInstance().updateMessage(message, source);
    }
}
