/*
 * Builds an error record from a code and an optional message. A non-blank message is kept as
 * given; otherwise the code picks an entry from one of two decoded message tables. If that still
 * leaves an empty message, a decoded fallback text is used. toString formats the code and message
 * between decoded labels.
 */
package app.profile;

import android.text.TextUtils;

import com.galvatix.money.util.IabHelper;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ErrorInfo {
    public int errorCode;
    public String errorMessage;

    public ErrorInfo(int code, String s) {
        this.errorCode = code;
        if (s != null && s.trim().length() != 0) {
            this.errorMessage = s;
        } else {
            int errorBase = IabHelper.errorBase;
            // Each table is one decoded string split on a decoded separator, so an entry's index
            // follows its position in that string.
            String[] messages = CryptoTables.decodeViaL(new byte[]{}, new byte[]{})
                    .split(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            String[] helperMessages = CryptoTables.decodeViaL(new byte[]{}, new byte[]{})
                    .split(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            String message;
            // Codes at or below -1000 index the second message table
            if (code <= -1000) {
                // The index is -1000 - code, so -1000 gives 0 and -1003 gives 3; an index past the
                // table's end yields the code followed by a decoded suffix.
                int index = -1000 - code;
                message = index >= 0 && index < helperMessages.length ? helperMessages[index]
                        : String.valueOf(code) + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
            } else {
                // Non-negative codes index the first table directly; a negative code above -1000,
                // such as -5, matches no entry and gets the code plus the suffix.
                message = code >= 0 && code < messages.length ? messages[code]
                        : String.valueOf(code) + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
            }
            this.errorMessage = message;
        }
        // Runs after both branches, because a given message or a table entry can still be empty;
        // the result of new String is never null.
        if (TextUtils.isEmpty(this.errorMessage)) {
            byte[] fallback = {};
            byte[] key = {-83, 8};
            int i = 0;
            int j = 0;
            // XOR-decode the obfuscated fallback message
            while (i < fallback.length) {
                if (j >= key.length) {
                    j = 0;
                }
                fallback[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.errorMessage = new String(fallback, charset);
        }
    }

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.tableL;
        // Concatenates decoded labels around the code and the message, with literal quote and
        // closing characters.
        return codec.decode(new byte[]{}, new byte[]{}) + this.errorCode
                + codec.decode(new byte[]{}, new byte[]{})
                + this.errorMessage + "'" + codec.decode(new byte[]{}, new byte[]{}) + "0}";
    }
}
