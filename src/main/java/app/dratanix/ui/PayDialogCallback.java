/*
 * Handles confirmation of the count dialog opened for a bag item. When the item's flags is 1, it
 * sends a TokenResponse request and shows a follow-up dialog with decoded title and button text.
 * Otherwise it compares the user's credit with the item's maxCount and either opens the recharge
 * screen or sends a ProfileResponse request. In every case the bag item dialog passed in at
 * construction is dismissed at the end.
 */
package app.dratanix.ui;

import android.app.Activity;
import android.app.Dialog;

import app.bag.ProfileResponseCallback;
import app.bag.TaskListActivity;
import app.bag.TokenResponseCallback;
import app.dialog12.CountTipDialog;
import app.live.chat.RechargeActivity;
import app.live.model.LiveTaskItem;
import app.net.ProfileResponse;
import app.net.TokenResponse;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PayDialogCallback implements CountTipDialog.ConfirmCallback {
	public final TaskListActivity host;
	public final LiveTaskItem item;
	/**
	 * requestType is the item type used for the host's loading flag and the callbacks. extra
	 * carries the item key.
	 */
	public final int requestType;
	public final String url;
	public final String extra;
	public final Dialog dialog;

	public PayDialogCallback(TaskListActivity host, LiveTaskItem item,
							 int requestType, String url, String extra, Dialog dialog) {
		this.host = host;
		this.item = item;
		this.requestType = requestType;
		this.url = url;
		this.extra = extra;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		LiveTaskItem item = this.item;
		if (item.flags == 1) {
			// The loading flag is set before sending, so the host marks this type busy until the
			// callback answers.
			host.setLoadingFlag(requestType, true);
			TokenResponseCallback tokenResponseCallback = new TokenResponseCallback(host, requestType, extra);
			TokenResponse response = new TokenResponse(url, tokenResponseCallback);
			HttpManager httpManager = HttpManager.getInstance();
			httpManager.send(response);
			byte[] encoded = {56, -81, 34, -93, 38, -87, 59, -85, 11, -92, 53, -91, 63, -95, 38, -87, 33, -88, 48, -103,
					54, -78, 58, -103, 101, -103, 50, -77, 55, -86, 61, -75, 32, -103, 101};
			byte[] mask = {84, -58};
			int index = 0;
			int maskIndex = 0;
			// The title uses 35 bytes and the button text 14 bytes. Both are XORed byte by byte
			// with alternating two-byte keys and then read as UTF-8.
			while (index < 35) {
				if (maskIndex >= 2) {
					maskIndex = 0;
				}
				encoded[index] ^= mask[maskIndex];
				index++;
				maskIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			String titleText = new String(encoded, charset);
			byte[] encodedButton = {-35, -75, -55, -71, -61, -68, -16, -77, -64, -66, -55, -71, -35, -67};
			byte[] buttonMask = {-81, -48};
			int buttonIndex = 0;
			int buttonMaskIndex = 0;
			while (buttonIndex < 14) {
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
		} else {
			long credit = UserManager.instance.getCurrentUser().credit;
			// The int maxCount is widened to long for the comparison, and equal credit counts as
			// enough. For example, with maxCount 100, a credit of 100 sends the request, while 99
			// opens recharge.
			if (credit < item.maxCount) {
				// The recharge path sets no loading flag and sends no request.
				app.live.chat.RechargeActivity.start((Activity) host.activity, -1, 7, 901, null);
			} else {
				host.setLoadingFlag(requestType, true);
				ProfileResponseCallback responseCallback = new ProfileResponseCallback(host, requestType, extra);
				ProfileResponse response = new ProfileResponse(url, responseCallback);
				HttpManager httpManager = HttpManager.getInstance();
				httpManager.send(response);
			}
		}
		// Runs after either branch, so the bag dialog always closes, including when recharge was
		// opened.
		dialog.dismiss();
	}
}
