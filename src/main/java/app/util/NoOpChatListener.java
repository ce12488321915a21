/*
 * Implements both ShareListener and ChatListener without declaring any members of its own.
 */
package app.util;

import app.net3.ChatListener;
import app.share3.ShareListener;

public class NoOpChatListener implements ShareListener, ChatListener {
}
