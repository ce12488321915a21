/*
 * Drives the pay-to-watch-together dialog for the check fragment. Showing the dialog puts up the
 * loading dialog. Hiding it sends a ProfileRequest for the fragment's room, whose reply returns as
 * handler message 3. Cancelling opens the share sheet with a decoded string and the channel name,
 * and finishing closes the host activity. Pay-mode changes and confirmation are ignored here.
 */
package app.obvidex;

import com.beldetia.common.http.HttpManager;
import com.melvono.dialog.PayWatchTogetherDialog;
import com.melvono.fragment.EllatiaTogetherCheckFragment;

import app.share3.AppConstants;
import app.core3.AppManager;
import api.request5.ProfileRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TogetherCheckDialogListener implements PayWatchTogetherDialog.PayWatchListener {

    public final EllatiaTogetherCheckFragment fragment;

    public TogetherCheckDialogListener(EllatiaTogetherCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        AppManager.service.showLoadingDialog(fragment.attachedActivity, fragment.getChildFragmentManager(), null);
    }

    @Override
    public void onHide() {
        // The reply reaches the fragment only through its handler, so it is processed after onHide
        // has returned.
        ProfileRequest request = new ProfileRequest(fragment.roomId, new TogetherCheckMessageThree(fragment));
        HttpManager.b().c(request);
    }

    @Override
    public void onCancel() {
        // The string argument is XOR-decoded from a new byte literal on every cancel.
        AppManager.service.showShare(fragment.getChildFragmentManager(), decode(new byte[]{116, -104, 115, -119, 105, -92, 46}, new byte[]{27, -20}), true, true, true, AppConstants.getChannelName());
    }

    @Override
    public void onPayModeChanged(int mode) {
    }

    @Override
    public void onConfirm(int refText, int cnyText, int coinText, int refCode, int cnyAmount, int coinAmount) {
    }

    @Override
    public void onFinish() {
        fragment.finishActivity();
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // Same repeating-key scheme as the speed listener: the key index resets to 0 at
            // keyLength, and the input array is changed in place.
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
