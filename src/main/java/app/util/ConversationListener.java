/*
 * Saves a user profile delivered with result code 1 into UserManager, then posts a
 * ConversationEvent so that subscribers can react; other codes and payload types are ignored.
 */
package app.util;

import events.EventDispatcher;
import app.live.model.ConversationEvent;
import media.ResultCallback;
import app.dialog6.AppServiceImpl;
import app.session.UserManager;
import app.session.UserProfile;

public class ConversationListener implements ResultCallback {

	public ConversationListener(AppServiceImpl service) {
	}

	@Override
	public void onResult(int code, Object msg) {
		// The instanceof test already rejects null, so the separate null check adds no extra case.
		if (code == 1 && msg != null && msg instanceof UserProfile) {
			UserProfile userDTO = (UserProfile) msg;
			UserManager.instance.saveUser(userDTO);
			EventDispatcher.getDefault().post(new ConversationEvent());
		}
	}

}
