/*
 * Runnable that handles the result of a request made from GiftPanelDialog. It acts only when the
 * result code is 1 and the result is a TokenRequest.Result2. In that case it dismisses the dialog
 * and reports a metrics event that carries the request tag and an outcome text chosen by the
 * response code. On code 200 with a matching tag, it posts success to the controller listener's
 * sendSucceeded; any other response code shows one of several failure messages through
 * owner.context.
 */
package app.gift;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.remote2.TokenRequest;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;

public class SubmitResultTask implements Runnable {
    public final GiftPanelDialog owner;
    /**
     * Only the value 1 leads to any work in run.
     */
    public final int resultCode;
    public final Object result;
    /**
     * Included in the reported detail, and compared with a fixed value before success is
     * signalled.
     */
    public final String requestTag;

    public SubmitResultTask(GiftPanelDialog dialog, int type, Object obj, String str) {
        owner = dialog;
        resultCode = type;
        result = obj;
        requestTag = str;
    }

    @Override
    public void run() {
        // Any other code or result type returns before the dialog is touched.
        if (resultCode != 1 || !(result instanceof TokenRequest.Result2)) {
            return;
        }

        TokenRequest.Result2 result2 = (TokenRequest.Result2) result;
        AppUtils userInfo = result2.info;
        int code = result2.code;

        // The dialog is dismissed on success and failure alike, before reporting; the failure
        // messages below still use owner.context afterwards.
        owner.dismiss();

        // XOR-decode the result text with its repeating key
        String errorMessage;
        // The outcome text depends only on whether code is 200, and it becomes part of the
        // reported detail.
        if (code == 200) {
            byte[] data = {};
            byte[] key = {-120, 107};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            errorMessage = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] key = {-101, 48};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            errorMessage = new String(data, StandardCharsets.UTF_8);
        }

        // Builds a send-only metrics event with two fixed parameters, plus a detail made of a
        // fixed prefix, the request tag and the outcome text; a null detail is sent as an empty
        // string.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        reporter.addParam(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        reporter.addParam(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String detailKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        builder.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        builder.append(requestTag);
        TextBuilder.appendDecoded(CryptoTables.tableL, new byte[]{}, new byte[]{}, builder, errorMessage);
        String detail = TextBuilder.appendDecodedToString(CryptoTables.tableL, new byte[]{-113}, new byte[]{}, builder);
        reporter.addParam(detailKey, detail == null ? "" : detail);
        reporter.report();

        // Success is posted only when a listener is set, the code is 200 and the tag matches. The
        // listener is cast to GiftController.ControllerListener, so a listener of any other type
        // throws ClassCastException.
        if (owner.listener != null && code == 200
                && CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).equals(requestTag)) {
            ((GiftController.ControllerListener) owner.listener).outer.sendSucceeded.postValue(Boolean.TRUE);
        }
        if (code == 200) {
            return;
        }
        // Failure codes map to messages: 6237000, 6237001 and 6237004 to hmv; 6237002 and 6237003
        // to hmx; 6237009 to ccq; 6237010 to ccr. Any other code, including 6237005 through
        // 6237008, goes to hmw, and one message is shown per failure.
        switch (code) {
            case 6237000:
            case 6237001:
            case 6237004:
                int giftSendFailNobleBeforeTextExp = R.string.hmv;
                androidx.appcompat.view.menu.a_2.x(giftSendFailNobleBeforeTextExp, owner.context, 0);
                return;
            case 6237002:
            case 6237003:
                int giftSendFailProTextExp = R.string.hmx;
                androidx.appcompat.view.menu.a_2.x(giftSendFailProTextExp, owner.context, 0);
                return;
            default:
                switch (code) {
                    case 6237009:
                        int TA_gift_alert_incomingLimit_msg = R.string.ccq;
                        androidx.appcompat.view.menu.a_2.x(TA_gift_alert_incomingLimit_msg, owner.context, 0);
                        return;
                    case 6237010:
                        int TA_gift_alert_outgoingLimit_msg = R.string.ccr;
                        androidx.appcompat.view.menu.a_2.x(TA_gift_alert_outgoingLimit_msg, owner.context, 0);
                        return;
                    default:
                        int giftSendFailTextExp = R.string.hmw;
                        androidx.appcompat.view.menu.a_2.x(giftSendFailTextExp, owner.context, 0);
                }
        }
    }
}
