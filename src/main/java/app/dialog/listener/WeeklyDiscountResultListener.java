/*
 * Handles the result of a weekly charge lookup for a RechargeActivity, and on finish closes that
 * activity with a false result. accept receives a success flag and a IxdeTraInfo. Only a
 * successful result with status 1 shows the weekly discount dialog, and that dialog's confirm
 * action is wired to WeeklyDiscountCallback.
 */
package app.dialog.listener;

import app.live.chat.RechargeActivity;
import app.listeners.FinishCallback;
import app.ixdetra.IxdeTraInfo;

import callback.PairConsumer;

import com.galvatix.money.weekly.WeeklyRechargeDiscountDialog;

import java.nio.charset.StandardCharsets;

public class WeeklyDiscountResultListener implements PairConsumer, FinishCallback {

    public final RechargeActivity activity;

    public WeeklyDiscountResultListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object a, Object b) {
        // The pair must be (Boolean, IxdeTraInfo): a null first value fails on unboxing, and
        // other types fail the casts.
        boolean success = (Boolean)a;
        IxdeTraInfo info = (IxdeTraInfo)b;

        if (success && info != null) {
            // A failure, a null info or any other status shows nothing.
            if (info.popup == 1) {
                WeeklyRechargeDiscountDialog dialog = new WeeklyRechargeDiscountDialog();
                dialog.rechargeData = info;
                dialog.confirmListener = new WeeklyDiscountCallback(activity);
                // The fragment tag is kept as masked bytes and unmasked by decode, which
                // overwrites the literal array in place.
                dialog.show2(activity.getSupportFragmentManager(),
                        decode(new byte[]{108, -2, 94, -16, 87, -30, 105, -2, 88, -13, 90, -23, 92, -2, 127, -14, 72,
                                -8, 84, -18, 85, -17, 127, -14, 90, -9, 84, -4}, new byte[]{59, -101}));
            }
        }
    }

    @Override
    public void onFinish() {
        activity.finishWithResult(false);
    }

    /** XORs the bytes with the repeating key and reads the result as UTF-8. */
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
