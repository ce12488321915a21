/*
 * Handles the fetchTags result. Whatever the result code, it posts a task to the activity's main
 * handler that dismisses loading, finishes the activity and posts a SelectionEvent. When the code
 * is 1, it also splits the joined selection text back into values and passes them, with 50001, to
 * the container's onMembersAdded.
 */
package app.publish;

import app.util.EventBus;
import app.event.SelectionEvent;
import app.media2.ResultCallback;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SplitResultCallback implements ResultCallback {
	public final SelectListActivity activity;
	public final String text;

	public SplitResultCallback(SelectListActivity act, String text) {
		this.activity = act;
		this.text = text;
	}

	@Override
	public void onResult(int initialCode, Object data) {
		this.activity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SplitResultCallback.this.activity.dismissLoading();
				SplitResultCallback.this.activity.finish();
				EventBus.getInstance().post(new SelectionEvent(true));
			}
		});
		// On success, hand the selected values on one by one.
		if (initialCode == 1) {
			String splitText = this.text;
			byte[] separatorBytes = new byte[1];
			separatorBytes[0] = -22;
			byte[] separatorKey = {-58, 37};
			int length = separatorBytes.length;
			int keyLength = separatorKey.length;
			int byteIndex = 0;
			int keyIndex = 0;
			while (byteIndex < length) {
				if (keyIndex >= keyLength) {
					keyIndex = 0;
				}
				separatorBytes[byteIndex] ^= separatorKey[keyIndex];
				byteIndex++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			String[] parts;
			String y = new String(separatorBytes, charset);
			// String.split treats the separator as a regular expression and drops trailing empty
			// strings, so an empty last value never reaches the list.
			parts = splitText.split(y);
			ArrayList<String> list = new ArrayList<>(parts.length);
			for (String part : parts) {
				list.add(part);
			}
			((ChatListener) RefreshLayoutHelper.getInstance().container).onMembersAdded(list, 50001);
		}
	}
}
