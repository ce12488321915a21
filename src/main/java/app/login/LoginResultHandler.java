/*
 * Turns the outcome of a login request started from EmailCodeActivity into user feedback, with all
 * work done on the host's mainHandler. Every call first dismisses the host's loading indicator and
 * then picks a message from the integer code. A code of 1 shows a toast, and a code of 2 reads a
 * numeric ret out of the server reply map and maps it to an error string. A few other fixed codes
 * get direct error dialogs, and any remaining code gets no message.
 */
package app.login;

import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoginResultHandler implements ResultCallback {
    /**
     * Activity that receives all feedback; only its mainHandler, dismissLoading and showToast are
     * used.
     */
    public final EmailCodeActivity host;

    public LoginResultHandler(EmailCodeActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // Posting moves the work onto the host's mainHandler, so onResult may be called from any
        // thread; code and result are final so the Runnable can capture them.
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.dismissLoading();
                if (code == 1) host.showToast(R.string.ite);
                else if (code == 2) {
                    // A code 2 reply that is null or not a GraphRawObject cannot carry a ret, so
                    // the generic itd message is shown with 2 as the error code.
                    if (result == null || !(result instanceof GraphRawObject)) {
                        ErrorCodeHandler.INSTANCE.getInstance()
                                .show(R.string.itd, new ErrorCodeHandler.ErrorCode2(code));
                        return;
                    }
                    // Stays -1 when the map has no entry under the decoded key or holds neither a
                    // String nor an Integer, and -1 lands in the default case.
                    int ret = -1;
                    Map<String, Object> map = ((GraphRawObject) result).asMap();
                    // XOR-decode the embedded string
                    byte[] data = {-71, -51, -65};
                    byte[] key = {-53, -88};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    // Repeating-key XOR: k wraps to 0 once it reaches the key length, so the three
                    // data bytes use key bytes 0, 1, 0.
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Object oret = map.get(new String(data, charset));
                    // A String value must be a decimal integer, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    if (oret instanceof String) ret = Integer.parseInt((String) oret);
                    else if (oret instanceof Integer) ret = (Integer) oret;
                    // Each known ret keeps its own string; any other value, including -1, falls
                    // back to itd.
                    switch (ret) {
                        case 12025:
                            UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fmq);
                            break;
                        case 50800:
                            UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.iol);
                            break;
                        case 50801:
                            UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.ion);
                            break;
                        case 50802:
                            UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.iom);
                            break;
                        case 11028:
                            UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fmp);
                            break;
                        default:
                            UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.itd);
                            break;
                    }
                } else if (code == 12009) ErrorCodeHandler.INSTANCE.getInstance().show(R.string.fnb, new ErrorCodeHandler.ErrorCode2(code));
                else if (code == 12012) ErrorCodeHandler.INSTANCE.getInstance().show(R.string.fmr, new ErrorCodeHandler.ErrorCode2(code));
                else if (code == 12013) ErrorCodeHandler.INSTANCE.getInstance().show(R.string.fml, new ErrorCodeHandler.ErrorCode2(code));
                else if (code == 12025) ErrorCodeHandler.INSTANCE.getInstance().show(R.string.fmq, new ErrorCodeHandler.ErrorCode2(code));
            }
        });
    }
}
