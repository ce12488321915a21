/*
 * Adapts the login base class to SdkFacade: starting a login hands the stored activity to
 * SdkFacade.impl.requestPermission, and every activity result is forwarded unchanged to
 * SdkFacade.impl.onActivityResult.
 */
package app.activity.bridge;

import android.app.Activity;
import android.content.Intent;

import app.host.SdkFacade;
import app.media2.ResultCallback;
import app.util.Tag;
import social.login.AbstractSnsLogin;

public class ActivityResultHandler extends AbstractSnsLogin {
	public Activity activity = null;

	/**
	 * Only activity and callback are kept; requestCode is accepted but never stored.
	 */
	public ActivityResultHandler(@androidx.annotation.NonNull Activity activity, int requestCode, @androidx.annotation.NonNull ResultCallback callback) {
		this.activity = activity;
		this.callback = callback;

	}

	@Override
	public void onLoginStart() {
		SdkFacade.impl.requestPermission(activity, new Tag() {
		});
	}

	@Override
	public void handleActivityResult(int resultCode, int intentCode, Intent data) {
		SdkFacade.impl.onActivityResult(resultCode, intentCode, data);
	}

	@Override
	public void onLoginFinished() {
	}
}
