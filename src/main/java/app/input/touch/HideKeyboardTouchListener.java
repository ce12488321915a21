/*
 * Hides the soft keyboard whenever the attached view is touched. It uses the fragment's activity
 * to look up the system service and the fragment's inputView for the window token.
 */
package app.input.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.beldetia.user.bag.game.LMBagBombGiveFragment;

import java.nio.charset.StandardCharsets;

public class HideKeyboardTouchListener implements View.OnTouchListener {
	public final LMBagBombGiveFragment fragment;

	public HideKeyboardTouchListener(LMBagBombGiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			Activity activity = fragment.getActivity();
			// The name is rebuilt on every touch by XOR-ing each byte with a two-byte key, using
			// key byte i % 2 for index i.
			byte[] serviceName = {-86, 91, -77, 64, -73, 106, -82, 80, -73, 93, -84, 81};
			byte[] mask = {-61, 53};
			for (int i = 0; i < serviceName.length; i++) {
				serviceName[i] ^= mask[i % mask.length];
			}
			((InputMethodManager) activity.getSystemService(new String(serviceName, StandardCharsets.UTF_8)))
					.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after the keyboard is hidden.
		return false;
	}
}
