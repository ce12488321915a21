/*
 * Verifies a phone number for a social account passed in the launch intent. The account's phone is
 * given a prefix if needed, parsed with libphonenumber into a country code and a national number,
 * and a verification code is requested as soon as the activity is created. A 60-second countdown
 * on a single-thread scheduled executor keeps the resend button disabled, and each tick is posted
 * back to the main thread. On failure, the server error code is pulled from the raw response map
 * and mapped to a message, or to a dialog shown once. A back press finishes with RESULT_OK, and
 * the account is saved and restored under the extra key.
 */
package app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.live.room.BaseActivity;
import app.async.NamedThreadFactory;
import app.media2.ResultCallback;
import app.factory.ErrorCodeHandler;
import app.login.listener.BackPressedListener;
import app.login.listener.DialogCancelClickListener;
import app.login.listener.DialogCancelDismissListener;
import app.login.listener.PhoneLoginRequestCallback;
import app.login.listener.SubmitClickListener;
import app.net4.PhoneFormatter;
import app.share3.ErrorReporter;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.session.UserProfile;
import ui.statusbar.StatusBarHelper;
import strings.StringHelper;
import app.text3.ViewUtils;
import app.ui.IdentifyingCodeView;
import app.ui.LoginHeaderView;
import app.ui.TitleBar2;
import app.util.CommandHandler;

import com.beldetia.live.login.phone.PhoneLoginRunner;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SnsPhoneBindActivity extends BaseActivity {
	/**
	 * Key for the SnsAccountBO parcelable, used both in the launch intent and in saved state.
	 */
	public static final String SNS_ACCOUNT_EXTRA;

	public TitleBar2 titleBar;
	public LMTextView phoneHintView;
	public IdentifyingCodeView codeInput;
	public LMTextView resendButton;
	/**
	 * Empty until onCreate parses the account phone. Both stay empty when there is no account or
	 * parsing fails, and are then sent as they are.
	 */
	public String countryCode = "";
	public String phoneNumber = "";
	public UserProfile request;
	public SnsAccountBO snsAccount;
	public LinearLayout contentLayout;
	public LinearLayout footerLayout;
	/**
	 * Set once the 4035 error dialog is built. While it is non-null, a repeated 4035 error shows
	 * nothing new; onDestroy cancels and clears it.
	 */
	public CustomAlertDialog dialog;
	/**
	 * At most one executor is live: startCountdown and the failure path shut the old one down
	 * before replacing or clearing it.
	 */
	public ScheduledExecutorService countdownExecutor;
	public volatile int countdown;

	// The intent extra key is stored XOR-encoded and decoded at class load.
	static {
		byte[] data = {84, 61, 86, 61, 73, 35, 87, 50, 87, 35, 69, 63, 71, 51, 81, 50, 80};
		byte[] key = {4, 124};
		for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[index] ^= key[keyIndex];
		}
		SNS_ACCOUNT_EXTRA = new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public boolean readLaunchFlag() {
		Intent intent = getIntent();
		if (intent != null) {
			snsAccount = intent.getParcelableExtra(SNS_ACCOUNT_EXTRA);
		}
		return super.readLaunchFlag();
	}

	/**
	 * Copies the parsed country code and national number into request (the number goes into
	 * coverUrl) and asks PhoneLoginRunner for a code. The callback's handling is posted to
	 * mainHandler because it touches views. Code 1 means the code was sent and code 2 means
	 * failure; any other code only dismisses loading.
	 */
	public final void requestVerificationCode() {
		showLoading();
		request.countryCode = countryCode;
		request.coverUrl = phoneNumber;
		byte[] typeData = {-112};
		byte[] typeKey = {-90, 66};
		for (int index = 0, keyIndex = 0; index < typeData.length; index++, keyIndex++) {
			if (keyIndex >= typeKey.length) {
				keyIndex = 0;
			}
			typeData[index] ^= typeKey[keyIndex];
		}
		PhoneLoginRunner.sendVerifyCode(request,new String(typeData, StandardCharsets.UTF_8), new ResultCallback() {
			@Override
			public void onResult(final int code, final Object result) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
						if (code == 1) {
							codeInput.showKeyboard();
							// Restarts the countdown at 60, replacing the one onCreate started, so
							// the resend wait is measured from this response.
							startCountdown();
							phoneHintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.itu,
									CommandHandler.formatLogMessage(request.countryCode,request.coverUrl)));
						} else if (code == 2) {
							// A failed send frees the resend button at once rather than leaving
							// the user to wait out the countdown.
							if (countdownExecutor != null) {
								countdownExecutor.shutdownNow();
								countdownExecutor = null;
							}
							resendButton.setEnabled(true);
							ViewUtils.setTextWithID(R.string.inp,resendButton);
							// Without a GraphRawObject there is no server error code, so the
							// generic cgr message is shown with the callback code itself.
							if (result == null || !(result instanceof GraphRawObject))
							{
								ErrorCodeHandler.getInstance().showError(R.string.cgr,new ErrorCodeHandler.ErrorCode2(code));
								return;
							}
							// The value stays -1 when the decoded key is missing or its value is
							// neither a String nor an Integer, and -1 falls to the default cgr
							// message. Example: a String value "12021" is parsed to 12021 and
							// selects the fmo message.
							int ecode = -1;
							Map<String, Object> rawResult = ((GraphRawObject) result).asMap();
							byte[] codeKeyData = {-24, 47, -18};
							byte[] codeKeyMask = {-102, 74};
							for (int index = 0, keyIndex = 0; index < codeKeyData.length; index++, keyIndex++) {
								if (keyIndex >= codeKeyMask.length) {
									keyIndex = 0;
								}
								codeKeyData[index] ^= codeKeyMask[keyIndex];
							}
							Object errorCode = rawResult.get(new String(codeKeyData, StandardCharsets.UTF_8));
							if (errorCode instanceof String) {
								ecode = Integer.parseInt((String) errorCode);
							} else if (errorCode instanceof Integer) {
								ecode = (Integer) errorCode;
							}
							switch (ecode) {
								case 4035:
									// Only the first 4035 error builds a dialog; its button and
									// dismiss listeners are given this activity.
									if (dialog == null) {
										CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(SnsPhoneBindActivity.this);
										builder.setMessage(R.string.arh);
										builder.setPositiveButton(R.string.arg,
												new DialogCancelClickListener(SnsPhoneBindActivity.this));
										dialog = builder.create();
										dialog.dismissListener =
												new DialogCancelDismissListener(SnsPhoneBindActivity.this);
										dialog.show();
									}
									break;
								case 12001:
								case 12007:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.hct);
									break;
								case 12021:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.fmo);
									break;
								case 12028:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.hcu);
									break;
								case 50800:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.iol);
									break;
								case 50801:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.ion);
									break;
								case 50802:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.iom);
									break;
								default:
									ErrorReporter.showError(ecode, ErrorCodeHandler.getInstance(), R.string.cgr);
									break;
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Shuts any running executor down first so two tickers never decrement countdown together,
	 * then schedules countdownTask every 1000 ms with no initial delay on a thread named by a
	 * decoded string. Because the first tick fires at once, the button shows 59 immediately and
	 * reaches 0, and is re-enabled, about 59 seconds later.
	 */
	public final void startCountdown() {
		if (countdownExecutor != null) {
			countdownExecutor.shutdownNow();
			countdownExecutor = null;
		}
		byte[] nameData = {38, 4, 17, 3, 29, 14, 35, 2, 28, 4, 22};
		byte[] nameKey = {115, 106};
		for (int index = 0, keyIndex = 0; index < nameData.length; index++, keyIndex++) {
			if (keyIndex >= nameKey.length) {
				keyIndex = 0;
			}
			nameData[index] ^= nameKey[keyIndex];
		}
		String threadName = new String(nameData, StandardCharsets.UTF_8);
		countdownExecutor =
				Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(threadName));
		countdown = 60;
		countdownExecutor.scheduleAtFixedRate(countdownTask, 0, 1000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onBackPressed() {
		// A press that CommonsSDK reports as too soon after lastTimestamp is ignored; the
		// timestamp is refreshed only when a press is accepted.
		if (CommonsSDK.isDoubleClick(lastTimestamp)) {
			return;
		}

		lastTimestamp = System.currentTimeMillis();
		// Finishes with RESULT_OK whether or not a code was entered.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck);
		StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
		// Reads snsAccount, which the phone parsing further down depends on.
		readLaunchFlag();
		titleBar =  findViewById(R.id.fhu);
		titleBar.withBackButton();
		titleBar.withTitleText();
		titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.bwn));
		titleBar.setOnComponentClicked(new BackPressedListener(this));

		phoneHintView =  findViewById(R.id.lip);
		LoginHeaderView headerView =  findViewById(R.id.mbt);
		resendButton =  findViewById(R.id.lnw);
		resendButton.setEnabled(false);
		resendButton.setOnClickListener(new SubmitClickListener(SnsPhoneBindActivity.this));

		contentLayout =  findViewById(R.id.fig);
		footerLayout =  findViewById(R.id.faa);

		codeInput =  findViewById(R.id.mar);
		codeInput.setEtSize(ScreenUtils.dpToPixelsRounded(48.0F));
		codeInput.setInputCompleteListener(new PhoneLoginRequestCallback(SnsPhoneBindActivity.this));
		dismissOnTouchOutside = true;

		addTouchExemptView(codeInput);
		addTouchExemptView(resendButton);

		// With no account, countryCode and phoneNumber stay empty, and the code request below
		// still runs with them.
		if (snsAccount != null) {
			String phone = snsAccount.phone;
			byte[] prefixData = {15};
			byte[] prefixKey = {36, -2};
			for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
				if (keyIndex >= prefixKey.length) {
					keyIndex = 0;
				}
				prefixData[index] ^= prefixKey[keyIndex];
			}
			// Prepends a decoded string when the phone does not already start with another decoded
			// string. parse below passes an empty default region, so libphonenumber has to find
			// the country code within the number itself.
			if (!phone.startsWith(new String(prefixData, StandardCharsets.UTF_8))) {
				StringBuilder builder = new StringBuilder();
				byte[] addedPrefixData = {-105};
				byte[] addedPrefixKey = {-68, -62};
				for (int index = 0, keyIndex = 0; index < addedPrefixData.length; index++, keyIndex++) {
					if (keyIndex >= addedPrefixKey.length) {
						keyIndex = 0;
					}
					addedPrefixData[index] ^= addedPrefixKey[keyIndex];
				}
				phone = StringHelper.concat(builder, new String(addedPrefixData, StandardCharsets.UTF_8), phone);
			}

			Phonenumber.PhoneNumber phoneNumber = null;
			try {
				// On NumberParseException the trace is printed and phoneNumber stays null, leaving
				// the empty defaults in place.
				phoneNumber = PhoneFormatter.phoneUtil.parse(phone, "");
			} catch (NumberParseException e) {
				e.printStackTrace();
			}
			if (phoneNumber != null) {
				// Both parsed values are numeric and are stored as decimal text through string
				// concatenation.
				countryCode = "" + phoneNumber.getCountryCode();
				this.phoneNumber = "" + phoneNumber.getNationalNumber();
			}
		}

		// request must exist before requestVerificationCode, which writes into it.
		request = UserManager.instance.getCurrentUser().clone();

		// The code is requested and the countdown started right away, before the user does
		// anything.
		requestVerificationCode();
		startCountdown();
		phoneHintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.itu,
				CommandHandler.formatLogMessage(countryCode,phoneNumber)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// onCreate has already run by the time this is called, so the parsing there used the
			// value read from the intent.
			snsAccount = savedInstanceState.getParcelable(SNS_ACCOUNT_EXTRA);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putParcelable(SNS_ACCOUNT_EXTRA, snsAccount);
		}
	}

	/**
	 * Posts each tick to the main thread because it updates resendButton. When countdown falls to
	 * 0 or below, the button is enabled with the inp text and the executor is shut down. Otherwise
	 * the button stays disabled and shows the seconds remaining.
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
