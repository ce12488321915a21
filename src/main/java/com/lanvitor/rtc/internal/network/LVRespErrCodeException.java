/*
 * Adds a numeric error code to an HTTP exception, set once in the constructor. getMessage joins
 * the code to the text. With a message, it returns the message, a separator, then the code: new
 * LVRespErrCodeException(500, "fail") yields "fail", the separator, then "500". Without a message,
 * it returns a prefix followed by the code.
 */
package com.lanvitor.rtc.internal.network;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LVRespErrCodeException extends LVHttpException {

    private static final long serialVersionUID = 5534878268376282140L;

    private int mErrCode;

    public LVRespErrCodeException(int errCode, String message) {
        super(message);
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public String getMessage() {
        // The null check picks the format, so a null message never appears as the text "null".
        if (super.getMessage() != null) {
            String message = super.getMessage();
            // XOR-decode the separator with a repeating key
            byte[] separatorBytes = {};
            byte[] separatorKey = {-88, 52};
            int separatorLength = separatorBytes.length;
            int separatorKeyLength = separatorKey.length;
            int i = 0;
            int k = 0;
            while (i < separatorLength) {
                if (k >= separatorKeyLength) {
                    k = 0;
                }
                separatorBytes[i] ^= separatorKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return message + new String(separatorBytes, charset) + mErrCode;
        } else {
            // XOR-decode the prefix with a repeating key
            byte[] prefixBytes = {};
            byte[] prefixKey = {103, -81};
            int prefixLength = prefixBytes.length;
            int prefixKeyLength = prefixKey.length;
            int i = 0;
            int k = 0;
            while (i < prefixLength) {
                if (k >= prefixKeyLength) {
                    k = 0;
                }
                prefixBytes[i] ^= prefixKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getErrCode() returns the same mErrCode used in the other branch.
            return new String(prefixBytes, charset) + getErrCode();
        }
    }
}
