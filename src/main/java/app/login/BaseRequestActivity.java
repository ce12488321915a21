/*
 * Runs a login flow chosen by type and turns its background results into UI on the main thread.
 * startRequest launches a BaseLoginFlow with a clone of the current user and a WeakResultCallback.
 * The callback maps result codes onto handler messages. The handler then either shows a deletion
 * tip or switches the session and shows the launch dialog, or on failure shows an error popup and
 * releases the login. The ready flag lets only one request start until a result arrives or the
 * activity resumes.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.live.login.view.DeleteAccountTipDialog;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.dialog19.ClickSendCodeListener;
import app.dialog19.LoginSuccessHandler;

import app.ui.listeners2.PopupHelper;

import app.download4.AppConfig;
import app.error2.SessionManager;
import app.factory.LoginRunnerFactory;
import app.login4.UpdateChecker;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.res.ResourceProvider;

public abstract class BaseRequestActivity extends BaseDialogActivity {
	public static final int NONE;
	public BaseLoginFlow request;
	/**
	 * Cleared by startRequest and set again by the success and failure callbacks and by onResume;
	 * while it is false, startRequest returns without doing anything.
	 */
	public boolean ready = true;
	/**
	 * Holds the activity only weakly, so a long-running flow does not keep a closed activity
	 * reachable through its callback.
	 */
	public ResultCallback callback = new WeakResultCallback(this);

	// what 1: login result, what 2: login failure
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Results can arrive after the activity is closing; showing dialogs then would fail,
			// so such messages are dropped.
			if (msg == null || isFinishing() || isDestroyed()) {
				return;
			}
			switch (msg.what) {
			case 1:
				dismissLoading();
				UserProfile profile = (UserProfile) msg.obj;
				// An account status of 1 goes through DeleteAccountTipDialog, with
				// LoginSuccessHandler as its listener, instead of switching the session straight
				// away.
				if (profile.accountState == 0x1) {
					final DeleteAccountTipDialog deleteAccountTipDialog = new DeleteAccountTipDialog(BaseRequestActivity.this);
					String reason = profile.deleteReason;
					deleteAccountTipDialog.onConfirm = new LoginSuccessHandler(BaseRequestActivity.this,
							profile);
					deleteAccountTipDialog.message = reason;
					deleteAccountTipDialog.showDialog();
				} else {
					SessionManager.switchUser(profile);
					AppConfig.route(BaseRequestActivity.this, mode);
				}
				break;
			case 2:
				dismissLoading();
				String reason = "";
				String stackTrace = "";
				Object obj = msg.obj;
				// The type checks are separate ifs but the types are disjoint, so at most one
				// assigns; a null or other object leaves reason empty and gets the default text
				// below.
				if (obj != null && obj instanceof Exception) {
					reason = decode(new byte[] {83, -105, 85, -118, 70, -101, 95, -128, 88}, new byte[] {54, -17});
					stackTrace = obj.toString();
				}
				if (obj != null && obj instanceof Integer) {
					reason = obj.toString();
					stackTrace = reason;
				}
				if (obj != null && obj instanceof String) {
					reason = obj.toString();
					stackTrace = reason;
				}
				if (obj != null && obj instanceof GraphRawObject) {
					try {
						// If getRet throws, the exception is printed and reason stays empty, so
						// the default text is used.
						reason = decode(new byte[] {-110, 48, -110, 48, -112, 32}, new byte[] {-94, 0})
								+ ((GraphRawObject) obj).getRet();
						stackTrace = reason;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (TextUtils.isEmpty(reason)) {
					reason = decode(new byte[] {97, 75, 97, 75, 97}, new byte[] {81, 123});
				}
				SpannableStringBuilder message = PopupHelper.buildMessage(reason,
						ResourceProvider.getInstance().getString(R.string.flf));
				// The popup stays for 5000 ms, and stackTrace goes to the click listener rather
				// than being shown.
				PopupHelper.getInstance().showPopup(BaseRequestActivity.this, message,
						5000L, new ClickSendCodeListener(BaseRequestActivity.this, stackTrace));
				// Every failure ends by logging out the flow, and also clears the session unless
				// isSwitchTwoOn is set.
				logAndRelease();
			}
		}
	};

	static {
		NONE = 0;
	}

	/**
	 * A request of a different type first has the old flow initialized with this activity and
	 * dropped; the same type reuses the existing flow, and needNewRequest is passed through to
	 * launch.
	 */
	public void startRequest(int type, boolean needNewRequest) {
		if (!ready) {
			return;
		}
		ready = false;
		if (request != null && request.loginType.value != type) {
			request.initialize(this);
			request = null;
		}
		if (request == null) {
			Executor executor = BaseLoginFlow.backgroundExecutor;
			request = LoginRunnerFactory.create(type);
		}
		showLoading();
		// Passes a clone of the current user rather than the shared object returned by
		// getCurrentUser.
		request.launch(this, UserManager.instance.getCurrentUser().clone(), callback, needNewRequest);
		// Type 105 also gets an empty StateListener, set after launch.
		if (type == 0x69 /*105*/) {
			request.setCallback(new UpdateChecker.StateListener() {
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (request != null) {
			// Forwarded so that a flow which started another activity receives that activity's
			// result.
			request.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables startRequest on every resume, even if the last request never reported back.
		ready = true;
	}


	public static class WeakResultCallback implements ResultCallback {

		public WeakReference<BaseRequestActivity> activityRef;

		public WeakResultCallback(BaseRequestActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onResult(int resultCode, Object result) {
			if (activityRef == null) {
				return;
			}
			final BaseRequestActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
			final Handler handler = activity.handler;
			if (resultCode == 3) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						activity.showLoading();
					}
				});
			} else if (resultCode == 1) {
				activity.ready = true;
				Message msg = handler.obtainMessage(1);
				msg.obj = result;
				handler.sendMessage(msg);
			} else if (resultCode == 4) {
				int ignored = BaseRequestActivity.NONE;
			} else {
				activity.ready = true;
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
}
