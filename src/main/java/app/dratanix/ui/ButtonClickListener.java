/*
 * Routes the buttons of a bag item dialog to actions on the hosting TaskListActivity. The tapped
 * view's Integer tag picks the kind of button, and the item's type and sortOrder then pick the
 * action: a toast, launching another screen or web page, sending a network request whose callback
 * reports back to the host, or opening a count dialog whose confirm step is handled by
 * PayDialogCallback. Branches that send the user to another screen first set host.needsReload.
 * Request branches set the host's loading flag for the item type before sending.
 */
package app.dratanix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.bag.NameResponseCallback;
import app.bag.TaskListActivity;
import app.bag.TokenRequestCallback;
import appcontext.App;
import app.dialog12.BagItemDialog;
import app.dialog12.CountTipDialog;
import app.live.chat.RechargeActivity;
import app.live.model.LiveTaskItem;
import app.net.NameResponse;
import app.net.TokenRequest;
import app.session.ApiClient;
import app.session.UserManager;
import app.ui8.WebViewActivity;
import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Holds only the host activity. Every action reads or changes the host's state, so one instance
 * can serve any item.
 */
public class ButtonClickListener implements BagItemDialog.BagItemActionListener {
	public final TaskListActivity host;

	public ButtonClickListener(TaskListActivity host) {
		this.host = host;
	}

	@Override
	public void onAction(View view, LiveTaskItem item, Dialog dialog) {
		TaskListActivity host = this.host;
		// The view tag must be a non-null Integer, or this line throws before the null item check.
		// Tag 2 is the main action, 3 a second request, 6 the count dialog and 8 a close that may
		// reload or open detail. Any other tag just closes the dialog.
		int buttonType = ((Integer) view.getTag()).intValue();
		if (item == null) {
			dialog.dismiss();
		} else {
			int type = item.type;
			// The item title serves as the request URL for the token, name and pay requests.
			String URL = item.title;
			String itemKey = item.getKey();
			if (buttonType == 2) {
				if (type == 5) {
					if (item.sortOrder == 8020) {
						ToastUtils.showToast(App.application, R.string.fob, 0);
					} else {
						// compareAndSet changes the flag only while it is still false, so repeated
						// taps leave it set.
						host.needsReload.compareAndSet(false, true);
						String pattern = item.tag;
						// The item tag is a format pattern that takes, in order, the user token,
						// the API client token and the SDK client id.
						String uriString = String.format(pattern, new Object[]{
								UserManager.instance.getToken(),
								ApiClient.instance.getToken(),
								CommonsSDK.getClientId(host.getApplicationContext())
						});
						Intent intent = new Intent();
						byte[] encoded = {-63, 10, -60, 22, -49, 13, -60, 74, -55, 10, -44, 1, -50, 16, -114, 5, -61, 16,
								-55, 11, -50, 74, -10, 45, -27, 51};
						byte[] mask = {-96, 100};
						int index = 0;
						int maskIndex = 0;
						// Each byte is XORed with the two-byte key in turn: index 0 with key 0,
						// index 1 with key 1, index 2 with key 0 again. The result is read as
						// UTF-8 and becomes the intent action.
						while (index < 26) {
							if (maskIndex >= 2) {
								maskIndex = 0;
							}
							encoded[index] ^= mask[maskIndex];
							index++;
							maskIndex++;
						}
						Charset charset = StandardCharsets.UTF_8;
						intent.setAction(new String(encoded, charset));
						intent.setData(Uri.parse(uriString));
						// The activity starts only if some activity resolves the intent. Otherwise
						// the tap only leaves the reload flag set.
						if (intent.resolveActivity(host.getPackageManager()) != null) {
							host.startActivity(intent);
						}
					}
				} else if (type == 21) {
					if (item.sortOrder == 10001) {
						host.needsReload.compareAndSet(false, true);
						byte[] encoded = {119, 37, 0, 74, 11, 41, 121, 46, 29, 72, 29, 40, -68, 72, 20, 40, 116, 45, 45,
								74, 43, 15, 116, 33, 20};
						byte[] mask = {-111, -83};
						int index = 0;
						int maskIndex = 0;
						// Uses the same alternating two-byte XOR over 25 bytes. The decoded string
						// is the last argument to RechargeActivity.start.
						while (index < 25) {
							if (maskIndex >= 2) {
								maskIndex = 0;
							}
							encoded[index] ^= mask[maskIndex];
							index++;
							maskIndex++;
						}
						Charset charset = StandardCharsets.UTF_8;
						app.live.chat.RechargeActivity.start(host, -1, 7, 0, new String(encoded, charset));
					}
				} else if (type == 50 || type == 51 || type == 56) {
					// Types 50, 51, 56 and 55 all open the item tag in a web view with the flag
					// true.
					host.needsReload.compareAndSet(false, true);
					WebViewActivity.startWithFlag(host, item.tag, true);
				} else if (type == 55) {
					host.needsReload.compareAndSet(false, true);
					WebViewActivity.startWithFlag(host, item.tag, true);
				} else {
					// For any other type, the item key is handed to TokenRequestCallback so the
					// reply can be matched to this item's type.
					host.setLoadingFlag(type, true);
					TokenRequestCallback callback = new TokenRequestCallback(host, type, itemKey);
					TokenRequest tokenRequest = new TokenRequest(URL, callback);
					HttpManager.getInstance().send(tokenRequest);
				}
				// Every branch of button 2 closes the dialog, including those that started
				// nothing.
				dialog.dismiss();
			} else if (buttonType == 3) {
				// Button 3 follows the same pattern as the default request of button 2, but sends
				// a NameResponse with its own callback.
				host.setLoadingFlag(type, true);
				app.bag.NameResponseCallback callback = new app.bag.NameResponseCallback(host, type, itemKey);
				NameResponse nameResponse = new NameResponse(URL, callback);
				HttpManager.getInstance().send(nameResponse);
				dialog.dismiss();
			} else if (buttonType == 6) {
				int count = item.maxCount;
				int payCurrencyType = item.flags;
				CountTipDialog countTipDialog = new CountTipDialog(host.activity);
				countTipDialog.setCanceledOnTouchOutside(true);
				countTipDialog.count = count;
				countTipDialog.mode = payCurrencyType;
				// Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before show().
				countTipDialog.requestWindowFeature(1);
				// The bag dialog goes to PayDialogCallback, which dismisses it on confirm, so this
				// branch leaves it open.
				CountTipDialog.ConfirmCallback callback2 = new PayDialogCallback(
						host, item, type, URL, itemKey, dialog
				);
				countTipDialog.callback = callback2;
				countTipDialog.show();
				// When flags is 1, the host also reports an event right after the count
				// dialog, with an event name and label decoded by the same XOR scheme.
				if (item.flags == 1) {
					byte[] encoded = {-11, -27, -17, -23, -21, -29, -10, -31, -58, -18, -8, -17, -14, -21, -21, -29, -20,
							-30, -3, -45, -5, -8, -9, -45, -88};
					byte[] mask = {-103, -116};
					int index = 0;
					int maskIndex = 0;
					while (index < 25) {
						if (maskIndex >= 2) {
							maskIndex = 0;
						}
						encoded[index] ^= mask[maskIndex];
						index++;
						maskIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					String titleText = new String(encoded, charset);
					byte[] encodedButton = {-21, -95, -1, -83, -11, -88};
					byte[] buttonMask = {-103, -60};
					int buttonIndex = 0;
					int buttonMaskIndex = 0;
					while (buttonIndex < 6) {
						if (buttonMaskIndex >= 2) {
							buttonMaskIndex = 0;
						}
						encodedButton[buttonIndex] ^= buttonMask[buttonMaskIndex];
						buttonIndex++;
						buttonMaskIndex++;
					}
					Charset buttonCharset = StandardCharsets.UTF_8;
					String buttonText = new String(encodedButton, buttonCharset);
					host.reportEvent(item, titleText, buttonText);
				}
			} else if (buttonType == 8) {
				dialog.dismiss();
				// For button 8, sortOrder 9800 only marks the list for reload, type 32 opens the
				// host's detail view, and any other item just closes.
				if (item.sortOrder == 9800) {
					host.needsReload.compareAndSet(false, true);
				} else if (item.type == 32) {
					host.openDetail();
				}
			} else {
				dialog.dismiss();
			}
		}
	}
}
