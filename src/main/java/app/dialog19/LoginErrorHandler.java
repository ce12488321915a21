/*
 * Routes the result of a request on the email account screen either to its main handler or to an
 * error dialog. Code 1 posts message 102, and codes 12009, 12012, 12013 and 12025 post 103, 107,
 * 108 and 109; any other code does nothing. Code 2 carries a response object: a flag is read from
 * its map under a masked key, flags 50800 to 50802 each open a dialog with their own string
 * resource, and any other flag or missing data posts 101.
 */
package app.dialog19;

import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import app.media2.ResultCallback;
import app.factory.ErrorCodeHandler;
import app.login.EmailAccountActivity;
import app.live.ui2.UiUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoginErrorHandler implements ResultCallback {
    public final EmailAccountActivity activity;

    public LoginErrorHandler(EmailAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            this.activity.mainHandler.sendEmptyMessage(102);
        } else if (code == 2) {
            // Without a GraphRawObject there is no body to inspect, so the generic message 101 is
            // posted.
            if (data == null || !(data instanceof GraphRawObject)) {
                this.activity.mainHandler.sendEmptyMessage(101);
            } else {
                // Stays -1 when the key is absent or holds some other type, which sends control to
                // the default branch.
                int errorFlag = -1;
                Map<String, Object> body = ((GraphRawObject) data).asMap();
                // Decode the lookup key with a repeating XOR mask
                byte[] keyBytes = {99, -13, 101};
                byte[] mask = {17, -106};
                int length = keyBytes.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                // The mask index wraps to zero when it reaches the mask length, so a three-byte
                // key with a two-byte mask uses mask bytes 0, 1, 0.
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    keyBytes[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Object rawValue = body.get(new String(keyBytes, charset));
                // The flag may arrive as a numeric string or as an Integer; a string that is not a
                // number makes parseInt throw NumberFormatException.
                if (rawValue instanceof String) {
                    errorFlag = Integer.parseInt((String) rawValue);
                } else if (rawValue instanceof Integer) {
                    errorFlag = (Integer) rawValue;
                }
                switch (errorFlag) {
                    case 50800:
                        UiUtils.showResourceDialog(errorFlag, ErrorCodeHandler.getContext(), R.string.iol);
                        break;
                    case 50801:
                        UiUtils.showResourceDialog(errorFlag, ErrorCodeHandler.getContext(), R.string.ion);
                        break;
                    case 50802:
                        UiUtils.showResourceDialog(errorFlag, ErrorCodeHandler.getContext(), R.string.iom);
                        break;
                    default:
                        this.activity.mainHandler.sendEmptyMessage(101);
                }
            }
        } else if (code == 12009) {
            this.activity.mainHandler.sendEmptyMessage(103);
        } else if (code == 12012) {
            this.activity.mainHandler.sendEmptyMessage(107);
        } else if (code == 12013) {
            this.activity.mainHandler.sendEmptyMessage(108);
        } else if (code == 12025) {
            this.activity.mainHandler.sendEmptyMessage(109);
        }
    }
}
