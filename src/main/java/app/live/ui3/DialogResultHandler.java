/*
 * Listens for the check-in dialog to close and reloads the main screen's daily task panel to match
 * the outcome. A confirmed close reloads the panel and plays the tab bounce animation. A cancelled
 * close reloads the panel and posts a deferred step instead. Each reload takes one of three
 * sources: a built-in address when check-in is enabled, the device check-in URL when the key
 * matches and the URL is non-empty, and otherwise a second built-in address, loaded with 3
 * retries.
 */
package app.live.ui3;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.checkin.OnConfirmListener;
import app.chat.service.ServiceListener;
import app.main.MainActivity;
import app.media2.ResultCallback;
import app.util.DeviceChecks;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;

import java.nio.charset.StandardCharsets;

/**
 * Reacts to the check-in dialog closing: clears the dialog reference and reloads the
 * daily task panel, either from the device-specific URL or from the built-in address.
 */
public class DialogResultHandler implements ResultCallback, ServiceListener, OnConfirmListener {

    public final MainActivity fragment;

    public DialogResultHandler(MainActivity fragment) {
        this.fragment = fragment;
    }

    /**
     * Result callbacks are ignored, and only the confirm callback changes state.
     */
    @Override
    public void onResult(int resultCode, Object data) {
    }

    @Override
    public void onConfirm(DialogInterface dialog, boolean cancelled, boolean confirmed) {
        // The dialog reference is cleared first, whatever the outcome, so the activity never keeps
        // a closed dialog.
        fragment.checkInDialog = null;
        // This branch needs the close to be confirmed and not cancelled, so it can never run
        // together with the cancelled branch below.
        if (fragment.dailyTaskPanel != null && !cancelled && confirmed) {
            if (CheckInUtil.isCheckInEnabled()) {
                fragment.dailyTaskPanel.loadWithRetry(
                        xorDecode(new byte[]{}, new byte[]{-87, 123}, 17), 3);
            } else {
                String settingC;
                // The device URL is used only when the key matches and the URL is neither null nor
                // empty. Any failed check falls back to the built-in address.
                if (!DeviceChecks.isKeyMatched() || (settingC = DeviceChecks.getCheckInUrl()) == null || TextUtils.isEmpty(settingC)) {
                    fragment.dailyTaskPanel.loadWithRetry(
                            xorDecode(new byte[]{}, new byte[]{-41, -128}, 31), 3);
                } else {
                    // The device URL is loaded with -1 as its second argument, instead of the 3
                    // retries used for the built-in addresses.
                    fragment.dailyTaskPanel.loadUrlWithFallback(settingC, -1);
                }
            }
            MainActivity.animateTabBounce(fragment);
        }
        // A close that is neither cancelled nor confirmed matches neither branch, so the panel is
        // not reloaded at all.
        if (fragment.dailyTaskPanel != null && cancelled) {
            if (CheckInUtil.isCheckInEnabled()) {
                fragment.dailyTaskPanel.loadWithRetry(
                        xorDecode(new byte[]{}, new byte[]{123, -43}, 17), 3);
            } else {
                String settingC2;
                if (!DeviceChecks.isKeyMatched() || (settingC2 = DeviceChecks.getCheckInUrl()) == null || TextUtils.isEmpty(settingC2)) {
                    fragment.dailyTaskPanel.loadWithRetry(
                            xorDecode(new byte[]{}, new byte[]{20, 71}, 31), 3);
                } else {
                    fragment.dailyTaskPanel.loadUrlWithFallback(settingC2, -1);
                }
            }
            // The cancelled path posts a deferred step instead of the tab bounce used after a
            // confirmation.
            MainActivity.postDeferred(fragment);
        }
    }

    /** XORs the first {@code length} bytes in place with the repeating key and decodes them as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // The key index wraps around, so with a two-byte key the bytes are XORed with key
        // positions 0, 1, 0, 1 and so on. The data array itself is overwritten.
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
