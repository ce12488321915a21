/*
 * Carries the result callback for one Facebook login attempt and passes activity results on to the
 * Facebook CallbackManager held by the shared FacebookLoginManager, clearing that manager after
 * one delivery.
 */
package app.facebook;

import android.content.Intent;

import app.facebook.auth.FacebookLoginManager;
import app.media2.ResultCallback;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class FacebookLoginHelper {


	public static final int RESULT_NONE = 0;

	static {
		// decoded but never used
		decode(new byte[]{}, new byte[]{-88, 116});
	}

	public int requestCode = 0;

	public ResultCallback callback = null;

	public FacebookLoginHelper(){

	}

	/**
	 * Forwards only when the SDK is initialized and a CallbackManager is pending. Because the
	 * manager is set to null afterwards, any later result for the same launch is dropped.
	 */
	public void dispatchActivityResult(final int requestCode, final int resultCode, final Intent data){
		FacebookLoginManager manager = FacebookLoginManager.getInstance();
		Objects.requireNonNull(manager);
		if (FacebookSdk.isInitialized()) {
			CallbackManager callbackManager = manager.callbackManager;
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
				manager.callbackManager = null;
			}
		}
	}

	// XOR-decodes data with a repeating key
	private static String decode(byte[] data, byte[] key) {
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
