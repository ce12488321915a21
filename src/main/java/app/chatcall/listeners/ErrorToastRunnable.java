/*
 * Turns a request result into user feedback on whatever thread runs it. InviteSendClickListener
 * posts it through MainHandler, with the request's result code as type and its result data as
 * payload. A type of 1 with a HashMap payload passes string ezn to a_2.x. Otherwise only Integer
 * payloads are handled: 40803 opens ChatCallSettingActivity, and every other value is reported
 * with ViewUtils.reportWithTag and mapped to one string resource. Payloads of any other type do
 * nothing.
 */
package app.chatcall.listeners;

import android.content.Context;

import com.plusme.live.R;

import app.main.ChatCallSettingActivity;
import app.chat.listener2.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ErrorToastRunnable implements Runnable {
    public final int type;
    public final Object payload;
    public final Context context;

    public ErrorToastRunnable(int type, Object payload, Context context) {
        this.type = type;
        this.payload = payload;
        this.context = context;
    }

    /** XOR-decodes data in place with a repeating key into a UTF-8 string. */
    private static String decode(byte[] data, byte[] key) {
        // keyPos wraps to 0 on reaching key.length, so a two-byte key is applied at indices
        // 0,1,0,1 for a four-byte input.
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        // A type of 1 with a non-HashMap payload falls through to the Integer checks below.
        if (type == 1 && payload instanceof HashMap) {
            androidx.appcompat.view.menu.a_2.x(R.string.ezn, context, 0);
            return;
        }
        Object obj = payload;
        if (!(obj instanceof Integer)) {
            return;
        }
        int i = (Integer) obj;
        if (i == 40803) {
            ChatCallSettingActivity.start(context);
            return;
        }
        String tag;
        // Example: a payload of 40854 hits the first group and ends on ezk, while 40857 matches no
        // listed case and falls to the innermost default with ezj.
        switch (i) {
            case 40851:
            case 40852:
            case 40853:
            case 40854:
            case 40855:
            case 40856:
                tag = decode(new byte[] {}, new byte[] {42, -118});
                // Each branch reports first and then calls a_2.x with its own string resource, the
                // same context and 0.
                ViewUtils.reportWithTag(
                        new StringBuilder(),
                        decode(new byte[] {}, new byte[] {21, -115}),
                        i,
                        tag);
                androidx.appcompat.view.menu.a_2.x(R.string.ezk, context, 0);
                return;
            default:
                switch (i) {
                    case 40863:
                        tag = decode(new byte[] {}, new byte[] {41, -43});
                        ViewUtils.reportWithTag(
                                new StringBuilder(),
                                decode(new byte[] {}, new byte[] {86, 68}),
                                i,
                                tag);
                        androidx.appcompat.view.menu.a_2.x(R.string.ezm, context, 0);
                        return;
                    case 40866:
                        tag = decode(new byte[] {}, new byte[] {-35, -107});
                        ViewUtils.reportWithTag(
                                new StringBuilder(),
                                decode(new byte[] {}, new byte[] {28, -89}),
                                i,
                                tag);
                        androidx.appcompat.view.menu.a_2.x(R.string.ezl, context, 0);
                        return;
                    case 40858:
                    case 40859:
                        tag = decode(new byte[] {}, new byte[] {-43, 67});
                        ViewUtils.reportWithTag(
                                new StringBuilder(),
                                decode(new byte[] {}, new byte[] {-38, 69}),
                                i,
                                tag);
                        androidx.appcompat.view.menu.a_2.x(R.string.fdr, context, 0);
                        return;
                    // Codes outside every listed case, including negative ones, land here.
                    default:
                        tag = decode(new byte[] {}, new byte[] {8, 61});
                        ViewUtils.reportWithTag(
                                new StringBuilder(),
                                decode(new byte[] {}, new byte[] {-66, -28}),
                                i,
                                tag);
                        androidx.appcompat.view.menu.a_2.x(R.string.ezj, context, 0);
                        return;
                }
        }
    }
}
