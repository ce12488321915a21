/*
 * Drives the dialog's countdown hint. Each tick formats the remaining time into a string resource
 * and sets it on hintText; finish does the same with zero time, cancels the countdown and notifies
 * the presenter. Sign-in mode uses R.string.jgu and renders the text as HTML, replacing a built
 * placeholder with a built prefix plus the skin's hintValue when one is set. Otherwise
 * R.string.bgh is set as plain text. onTick and onFinish repeat the same formatting path, so a
 * change to one must be matched in the other.
 */
package app.checkin;

import android.text.Html;
import android.text.TextUtils;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

import com.beldetia.user.checkin.presenter.info.CheckInSkinInfo;
import com.beldetia.user.task.DailyCheckInLMDialog;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

	public class CountdownFinishListener implements CountdownTimer.TickListener {

		private final DailyCheckInLMDialog dialog;

		public CountdownFinishListener(DailyCheckInLMDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onFinish() {
			int gap = DailyCheckInLMDialog.smallGap;
			// The countdown is cancelled first, and then the final text is written and the
			// presenter is notified.
			this.dialog.cancelCountDown();
			if (this.dialog.hintText != null) {
				int mid0 = this.dialog.signInMode ? R.string.jgu : R.string.bgh;
				// Formats a zero clock so the final hint reads as no time left.
				String v = CountdownTimer.formatCountdown(0L);
				String text = ResourceProvider.getInstance().getFormattedString(mid0, v);
				if (this.dialog.signInMode) {
					if (this.dialog.checkInInfo != null) {
						CheckInSkinInfo skinInfo = this.dialog.checkInInfo.skin;
						// Substitution runs only when the skin has a non-empty hintValue;
						// otherwise the text keeps any placeholder and is still parsed as HTML.
						if (skinInfo != null && !TextUtils.isEmpty(skinInfo.hintValue)) {
							byte[] placeholderData = {24, -10, 23, -10, 9, -92, 88, -96, 63, -88, 63, -33, 61};
							byte[] placeholderKey = {123, -103};
							int placeholderIndex = 0;
							int placeholderKeyIndex = 0;
							// Each byte is XOR-ed with the two-byte key, whose index wraps at 2,
							// and the result is read as UTF-8. The placeholder and prefix are
							// rebuilt on every call.
							while (placeholderIndex < 13) {
								if (placeholderKeyIndex >= 2) {
									placeholderKeyIndex = 0;
								}
								placeholderData[placeholderIndex] ^= placeholderKey[placeholderKeyIndex];
								placeholderIndex++;
								placeholderKeyIndex++;
							}
							Charset charset = StandardCharsets.UTF_8;
							String placeholder = new String(placeholderData, charset);
							StringBuilder builder = new StringBuilder();
							byte[] prefixData = {116, -99, 123, -99, 101, -49};
							byte[] prefixKey = {23, -14};
							int prefixIndex = 0;
							int prefixKeyIndex = 0;
							while (prefixIndex < 6) {
								if (prefixKeyIndex >= 2) {
									prefixKeyIndex = 0;
								}
								prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
								prefixIndex++;
								prefixKeyIndex++;
							}
							Charset prefixCharset = StandardCharsets.UTF_8;
							// String.replace swaps every occurrence, so a resource holding the
							// placeholder twice gets the hint value twice.
							text = text.replace(placeholder, builder.append(new String(prefixData, prefixCharset))
									.append(this.dialog.checkInInfo.skin.hintValue).toString());
						}
					}
					this.dialog.hintText.setAppText(Html.fromHtml(text));
				} else {
					this.dialog.hintText.setAppText(text);
				}
			}

			// The presenter is notified even when hintText is null.
			if (this.dialog.presenter != null) {
				this.dialog.presenter.onFinished();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (this.dialog.hintText != null) {
				int mid0 = this.dialog.signInMode ? R.string.jgu : R.string.bgh;
				// The remaining milliseconds are formatted on every tick, so the hint is rebuilt
				// from resources on every callback.
				String v = CountdownTimer.formatCountdown(millisUntilFinished);
				String text = ResourceProvider.getInstance().getFormattedString(mid0, v);
				if (this.dialog.signInMode) {
					if (this.dialog.checkInInfo != null) {
						CheckInSkinInfo skinInfo = this.dialog.checkInInfo.skin;
						if (skinInfo != null && !TextUtils.isEmpty(skinInfo.hintValue)) {
							byte[] placeholderData = {101, 13, 106, 13, 116, 95, 37, 91, 66, 83, 66, 36, 64};
							byte[] placeholderKey = {6, 98};
							// This is the same XOR loop as in onFinish, but here the bounds come
							// from the array lengths rather than fixed counts.
							int length = placeholderData.length;
							int keyLength = placeholderKey.length;
							int placeholderIndex = 0;
							int placeholderKeyIndex = 0;
							while (placeholderIndex < length) {
								if (placeholderKeyIndex >= keyLength) {
									placeholderKeyIndex = 0;
								}
								placeholderData[placeholderIndex] ^= placeholderKey[placeholderKeyIndex];
								placeholderIndex++;
								placeholderKeyIndex++;
							}
							Charset charset = StandardCharsets.UTF_8;
							String placeholder = new String(placeholderData, charset);
							StringBuilder builder = new StringBuilder();
							byte[] prefixData = {104, 98, 103, 98, 121, 48};
							byte[] prefixKey = {11, 13};
							int prefixLength = prefixData.length;
							int prefixKeyLength = prefixKey.length;
							int prefixIndex = 0;
							int prefixKeyIndex = 0;
							while (prefixIndex < prefixLength) {
								if (prefixKeyIndex >= prefixKeyLength) {
									prefixKeyIndex = 0;
								}
								prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
								prefixIndex++;
								prefixKeyIndex++;
							}
							Charset prefixCharset = StandardCharsets.UTF_8;
							text = text.replace(placeholder, builder.append(new String(prefixData, prefixCharset))
									.append(this.dialog.checkInInfo.skin.hintValue).toString());
						}
					}
					this.dialog.hintText.setAppText(Html.fromHtml(text));
				} else {
					this.dialog.hintText.setAppText(text);
				}
			}
		}
	}
