/*
 * Marks a ResultCallback that receives a ChatSession, used as a session listener.
 */
package app.chat2;

import app.chat.join.ResultCallback;

public interface ChatSessionView extends ResultCallback<ChatSession> {

}
