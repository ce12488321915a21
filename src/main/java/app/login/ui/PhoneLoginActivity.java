/*
 * Runs a phone-number login step in which the user enters a number, requests a verification code
 * and then types that code. The launch mode is read from the intent into mode3. That mode decides
 * which title bar button shows and what a back press does, and it is saved and restored under the
 * same key. A country pick comes back through onActivityResult, and sending a code goes through
 * the static sendLoginCode into PhoneLoginRunner. A shared countdown task re-enables the resend
 * button once the countdown field reaches zero.
 */
package app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import app.login.BaseDialogActivity;
import app.error2.CountryUtils;
import app.login.listener.DeferredRunnable;
import app.login.listener.LoginRequestCallback;
import app.login.listener.RetryCallback;
import app.login.listener.ToggleClickListener;
import app.login.listener.ToggleFlagClickListener;
import app.login.listener.VerifyCallback;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.session.UserProfile;
import ui.statusbar.StatusBarHelper;
import app.text3.ViewUtils;
import app.ui.IdentifyingCodeView;
import app.ui.LoginHeaderView;
import app.ui.PhoneLoginView;
import app.ui.TitleBar;

import com.beldetia.live.login.phone.PhoneLoginRunner;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledExecutorService;

public class PhoneLoginActivity extends BaseDialogActivity {
	/**
	 * Key under which mode3 is read from the launch intent and also kept in saved instance state;
	 * its text only exists after the static block below has run.
	 */
	public static final String MODE_EXTRA;

	public LMTextView hintView;
	public PhoneLoginView phoneInput;
	public LinearLayout contentLayout;
	public IdentifyingCodeView codeInput;
	public LMTextView submitButton;
	public LMTextView resendButton;
	/**
	 * Launch mode. 1 shows the right title button and sends back presses to ProfileSetupActivity,
	 * and 2 shows the close button and cancels. Any other value leaves both title buttons as laid
	 * out and makes a back press do nothing.
	 */
	public int mode3;
	/**
	 * Profile object that sendLoginCode fills with the chosen country code and the typed account
	 * (kept in coverUrl) before handing it to PhoneLoginRunner; it is obtained from clone() of the
	 * current user in onCreate.
	 */
	public UserProfile request;
	public com.beldetia.security.util.CustomAlertDialog dialog3;
	public ScheduledExecutorService countdownExecutor;
	/**
	 * Seconds left before resend is allowed. countdownTask decrements it only inside a runnable
	 * posted to mainHandler, and the executor thread only schedules those posts.
	 */
	public volatile int countdown;

	// The intent extra key is stored XOR-encoded and decoded at class load.
	static {
		byte[] data = {-10, -118, -3, -116, -12, -102, -22, -124, -24, -124, -9, -102, -18, -100, -22, -128};
		byte[] key = {-70, -59};
		// The key bytes repeat cyclically: keyIndex wraps to 0 on reaching key.length, so with a
		// 2-byte key, data bytes 0, 2, 4… use key[0] and bytes 1, 3, 5… use key[1].
		for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[index] ^= key[keyIndex];
		}
		MODE_EXTRA = new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public boolean readLaunchFlag() {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 1 when the extra is absent, so a plain launch behaves as mode 1; a null
			// intent leaves mode3 at its field default of 0.
			mode3 = intent.getIntExtra(MODE_EXTRA, 1);
		}
		return super.readLaunchFlag();
	}

	public final void resume() {
		// A press that CommonsSDK reports as too soon after lastTimestamp is ignored; the
		// timestamp is refreshed only when a press is accepted.
		if (CommonsSDK.isDoubleClick(lastTimestamp)) {
			return;
		}

		lastTimestamp = System.currentTimeMillis();
		if (mode3 == 1) {
			ProfileSetupActivity.launch(this,mode);
		} else if (mode3 == 2) {
			setResult(RESULT_CANCELED);
			finishWithTransition();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2305 is handled here; every other code is passed to the base class.
		if (requestCode == 2305) {
			if ( resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					byte[] codeKeyData = {-95, 121, -73, 120, -74, 100, -69, 73, -95, 121, -90, 115, -99, 125, -89, 111};
					byte[] codeKeyMask = {-62, 22};
					for (int index = 0, keyIndex = 0; index < codeKeyData.length; index++, keyIndex++) {
						if (keyIndex >= codeKeyMask.length) {
							keyIndex = 0;
						}
						codeKeyData[index] ^= codeKeyMask[keyIndex];
					}
					// Both extra keys are decoded with the same cyclic XOR loop. The country is
					// applied only when code and name are both non-empty, so a partial result
					// keeps the previous selection.
					String countryCode = bundle.getString(new String(codeKeyData, StandardCharsets.UTF_8));
					byte[] nameKeyData = {-97, 29, -119, 28, -120, 0, -123, 45, -110, 19, -111, 23, -93, 25, -103, 11};
					byte[] nameKeyMask = {-4, 114};
					for (int index = 0, keyIndex = 0; index < nameKeyData.length; index++, keyIndex++) {
						if (keyIndex >= nameKeyMask.length) {
							keyIndex = 0;
						}
						nameKeyData[index] ^= nameKeyMask[keyIndex];
					}
					String countryName = bundle.getString(new String(nameKeyData, StandardCharsets.UTF_8));
					if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
						phoneInput.setCountryName(countryName);
						phoneInput.setCountryCode(countryCode);
					}

					// Loading is dismissed 200 ms later whenever the result is OK with a non-null
					// extras bundle, even if the country was not applied.
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
						}
					}, 200);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		resume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad);
		StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
		// Must run before the title bar is configured, because the visibility branches below read
		// mode3.
		readLaunchFlag();

		TitleBar titleBar =  findViewById(R.id.fhu);
		titleBar.setTitleClickListener(new RetryCallback(this));
		if (mode3 == 1) {
			titleBar.closeBtn.setVisibility(View.GONE);
			titleBar.rightBtn.setVisibility(View.VISIBLE);
		} else if (mode3 == 2) {
			titleBar.closeBtn.setVisibility(View.VISIBLE);
			titleBar.rightBtn.setVisibility(View.GONE);
		}

		hintView = findViewById(R.id.kon);
		LoginHeaderView headerView =  findViewById(R.id.mbt);
		phoneInput =  findViewById(R.id.eym);
		phoneInput.setOnPhoneListener(new VerifyCallback(this));
		phoneInput.setPasswordLayoutVisibility(View.GONE);
		mainHandler.postDelayed(new DeferredRunnable(this), 200);

		// Prefills country name and code from CountryUtils; a later pick in onActivityResult
		// overwrites both.
		Pair<String, String> countryInfo = CountryUtils.getCountryInfo();
		phoneInput.setCountryName(countryInfo.first);
		phoneInput.setCountryCode(countryInfo.second);

		submitButton = findViewById(R.id.lkq);
		// Both buttons start disabled. countdownTask re-enables the resend button once the
		// countdown reaches zero.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new ToggleClickListener(this));

		resendButton = findViewById(R.id.lnw);
		resendButton.setEnabled(false);
		resendButton.setOnClickListener(new ToggleFlagClickListener(this));
		contentLayout = findViewById(R.id.fbp);
		codeInput = findViewById(R.id.mar);
		codeInput.setEtSize(ScreenUtils.dpToPixelsRounded(48.0F));
		codeInput.setInputCompleteListener(new LoginRequestCallback(this));
		// Has to be set here before sendLoginCode can run, since that method writes into request
		// directly.
		request = UserManager.instance.getCurrentUser().clone();

		addTouchExemptView(phoneInput);
		addTouchExemptView(codeInput);
		addTouchExemptView(resendButton);
		addTouchExemptView(submitButton);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shutting the executor down ends the per-second ticks, and nulling it marks that no
		// countdown is running.
		if (countdownExecutor != null) {
			countdownExecutor.shutdownNow();
			countdownExecutor = null;
		}

		if (dialog3 != null) {
			dialog3.cancel();
			dialog3 = null;
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the mode after recreation; Bundle.getInt yields 0 when the key is absent.
			mode3 = savedInstanceState.getInt(MODE_EXTRA);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt(MODE_EXTRA, mode3);
		}
	}

	/**
	 * Static helper that takes the activity explicitly. It shows loading, copies the current
	 * country code and account from phoneInput into request, and asks PhoneLoginRunner to send a
	 * code with a type string decoded from one byte. The resend flag is only forwarded to
	 * CountdownResultCallback.
	 */
	public static void sendLoginCode(PhoneLoginActivity fragment, boolean resend) {
		fragment.showLoading();
		fragment.request.countryCode = fragment.phoneInput.getCountryCode();
		fragment.request.coverUrl = fragment.phoneInput.getAccount();
		byte[] typeData = {-90};
		byte[] typeKey = {-105, 19};
		for (int index = 0, keyIndex = 0; index < typeData.length; index++, keyIndex++) {
			if (keyIndex >= typeKey.length) {
				keyIndex = 0;
			}
			typeData[index] ^= typeKey[keyIndex];
		}
		PhoneLoginRunner.sendVerifyCode(fragment.request,
				new String(typeData, StandardCharsets.UTF_8), new CountdownResultCallback(fragment,resend));
	}

	/**
	 * Runs on the executor thread once per scheduled tick but does its work on the main thread
	 * through mainHandler, because it touches resendButton. Example: at countdown 2, one tick
	 * shows the formatted text with 1 and keeps the button disabled. The next tick reaches 0,
	 * enables the button, switches to the inp text and shuts the executor down so no further ticks
	 * arrive.
	 */
	public Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					countdown--;
					if (countdown <= 0) {
						resendButton.setEnabled(true);
						ViewUtils.setTextWithID(R.string.inp,resendButton);
						if (countdownExecutor != null) {
							countdownExecutor.shutdownNow();
							countdownExecutor = null;
						}
					} else {
						resendButton.setEnabled(false);
						resendButton.setAppText(ResourceProvider.getInstance().getFormattedString(
								R.string.ins,countdown));
					}
				}
			});
		}
	};
}
