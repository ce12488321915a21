/*
 * Receives the outcome of a PC game QR login request for one scanned payload. Status 1, which
 * VelriTiaLoginRequest.parseStatus returns only for a response code of 200, logs the result, hands
 * the payload to the processor's result consumer and opens VelriTiaScanningLoginDialog carrying the
 * payload and processor. Any other status logs it, re-arms the scanner so another code can be
 * read, and toasts the message that VelriTiaLoginRequest.errorMessage picks from the response data.
 */
package velritia.qr;

import android.os.Bundle;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import app.analytics.Logger2;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.scan.ScanFragment;
import app.util3.ToastUtils;

import com.beldetia.live.activity.qr.VelriTiaQRProcessor;
import com.beldetia.live.activity.qr.VelriTiaScanningLoginDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class VelriTiaLoginResultHandler implements ResultCallback {
    public final VelriTiaQRProcessor processor;
    public final String payload;
    
    public VelriTiaLoginResultHandler(VelriTiaQRProcessor handler, String qrPayload) {
        this.processor = handler;
        this.payload = qrPayload;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        if (statusCode == 1) {
            Logger2.logWithReport(decode(new byte[]{-102, -107, -115, -73, -89, -77, -101, -124, -102, -92, -91, -75, -81, -91, -71, -71, -72}, new byte[]{-54, -42}), decode(new byte[]{124, -83, 110, -96, 92, -69, 108, -83, 106, -67, 124, -12, 47, -68, 106, -67, 122, -94, 123, -13}, new byte[]{15, -50}) + statusCode, true);
            // The consumer is optional on the processor; when it is null the dialog is still
            // shown.
            Consumer<String> resultCallback = this.processor.resultCallback;
            if (resultCallback != null) {
                resultCallback.accept(this.payload);
            }
            androidx.appcompat.view.menu.a_2.x(R.string.gzb, AppManager.application.getApplicationContext(), 0);
            VelriTiaQRProcessor processor = this.processor;
            String payload = this.payload;
            Objects.requireNonNull(processor);
            VelriTiaScanningLoginDialog dialog = new VelriTiaScanningLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString(VelriTiaQRProcessor.PAYLOAD_KEY, payload);
            dialog.setDialogArguments(bundle);
            // The processor is set on the dialog's field directly, while only the payload string
            // travels in the arguments bundle.
            dialog.qrProcessor = processor;
            FragmentManager fragmentManager = processor.fragmentManager;
            dialog.showDialog(fragmentManager, "VelriTiaScanningLoginDialog");
            return;
        }
        Logger2.logMessage(decode(new byte[]{-41, -61, -64, -31, -22, -27, -42, -46, -41, -14, -24, -29, -30, -13, -12, -17, -11}, new byte[]{-121, -128}), decode(new byte[]{115, 124, 97, 113, 83, 106, 99, 124, 101, 108, 115, 37, 32, 109, 101, 108, 117, 115, 116, 34}, new byte[]{0, 31}) + statusCode, true);
        // Setting readyForScan and restarting the preview after 1000 ms let the processor accept a
        // new scan after a failure.
        this.processor.readyForScan = true;
        ((ScanFragment) this.processor.qrScanner).restartPreviewAfterDelay(1000L);
        String errorMsg = VelriTiaLoginRequest.errorMessage(data);
        ToastUtils.showToastText(AppManager.application.getApplicationContext(), errorMsg, 0);
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        // k is reset to 0 at the key's end, so a 2-byte key applies to bytes 0 and 1, then again
        // to 2 and 3, and so on; the data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
