/*
 * Classifies throwables for crash handling. isTimeoutException matches a TimeoutException whose
 * message contains an XOR-decoded text. isFatalError returns true for OutOfMemoryError, SQLite
 * corruption, bad window tokens, VerifyError and NoClassDefFoundError, for a class name equal to a
 * decoded string, and for some exception types whose message contains decoded fragments.
 * sanitizeMessage replaces decoded substrings in a message.
 */
package app.crash;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ErrorUtils {

    /**
     * Evaluated once at class initialisation, so CrashHandler2.requireHost() must be able to
     * return a host before ErrorUtils is first used.
     */
    public static final String tagName = CrashHandler2.requireHost().getSecret();

    public static boolean isTimeoutException(Throwable e) {
        // Both the type and a non-empty message are required; a TimeoutException with a null or
        // empty message returns false.
        if (e instanceof TimeoutException && !TextUtils.isEmpty(e.getMessage())) {
            String message = e.getMessage();
            byte[] bytesV = new byte[]{};
            byte[] keyV = new byte[]{-60, 27};
            // 原地异或解码匹配文本
            for (int i = 0, k = 0; i < bytesV.length; i++, k++) {
                // The same in-place XOR: the key index wraps back to 0 once it passes the end of
                // the key.
                if (k >= keyV.length) k = 0;
                bytesV[i] ^= keyV[k];
            }
            return message.contains(new String(bytesV, StandardCharsets.UTF_8));
        }
        return false;
    }

    public static boolean isFatalError(Throwable e) {
        // A null throwable counts as not fatal.
        if (e == null) {
            return false;
        }

        // instanceof also matches subclasses, so any subclass of these error types counts as fatal
        // too.
        if (e instanceof OutOfMemoryError) {
            return true;
        }

        if (e instanceof SQLiteDatabaseCorruptException) {
            return true;
        }

        if (e instanceof WindowManager.BadTokenException) {
            return true;
        }

        if (e instanceof VerifyError) {
            return true;
        }

        if (e instanceof NoClassDefFoundError) {
            return true;
        }

        XorCodec codec = CryptoTables.codec;
        // An exact class-name comparison; unlike instanceof, it does not match subclasses with
        // other names.
        if (e.getClass().getName().equals(codec.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }


        String msg = e.getMessage();

        // A SecurityException counts only when its message contains both decoded fragments.
        if (e instanceof SecurityException && msg != null && msg.contains(codec.decode(new byte[]{}, new byte[]{}))) {
            if (msg.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                return true;
            }
        }

        if (e instanceof IllegalArgumentException && msg != null && msg.contains(codec.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        // The remaining checks apply to any throwable type with a non-null message, and one
        // matching fragment is enough.
        if (msg != null) {
            if (e.getMessage().contains(codec.decode(new byte[]{}, new byte[]{})) ||
                    msg.contains(codec.decode(new byte[]{}, new byte[]{})) ||
                    msg.contains(codec.decode(new byte[]{}, new byte[]{})) ||
                    msg.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                return true;
            }
        }
        return false;
    }

    public static String sanitizeMessage(String msg) {
        XorCodec codec = CryptoTables.codec;
        // msg must not be null. The check decides which of the two replace calls runs; only one of
        // them runs.
        if (msg.contains(codec.decode(new byte[]{}, new byte[]{}))) {
            return msg.replace(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        }

        // String.replace swaps every occurrence and returns the text unchanged when the target is
        // absent.
        return msg.replace(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
    }
}
