/*
 * Shows the captcha flow as a dialog. The constructor puts the given CaptchaInfo into an argument
 * bundle. createDialog builds a wrap-content window from a layout, and onCreate reads the info
 * back and places a CaptchaFragment in that layout. The fragment's close listener dismisses the
 * dialog, and onDestroy clears the shared CaptchaState.shown flag. The key written in the
 * constructor and INFO_ARG_KEY, which onCreate reads, come from separate decoding steps, so both
 * must give the same text for the info to round-trip.
 */
package app.captcha;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.beldetia.common.captcha.CaptchaInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import captcha.CaptchaProgressListener;
import captcha.CaptchaState;

public class CaptchaDialog extends LMDialogFragmentProxy implements Dialog2.OnKeyListener {
	/**
	 * Null until onCreate creates the fragment, which is why onKey checks for null before using
	 * it.
	 */
	public CaptchaFragment captchaFragment;
	/**
	 * Set once in the static initializer: each byte is XOR-ed with a two-byte mask and the result
	 * is read as UTF-8. onCreate looks up the CaptchaInfo argument under this key.
	 */
	public static final String INFO_ARG_KEY;
	static {byte[] discardedBytes = {};byte[] discardedByteskey = {18, 45};int discardedBytesLen = discardedBytes.length;int discardedByteskeyLen = discardedByteskey.length;for (int i = 0, j = 0; i < discardedBytesLen; i++, j++) {if (j >= discardedByteskeyLen) {j = 0;}discardedBytes[i] ^= discardedByteskey[j];}new String(discardedBytes, StandardCharsets.UTF_8);byte[] INFO_ARG_KEYbytes = {};byte[] INFO_ARG_KEYbyteskey = {-85, -123};int INFO_ARG_KEYbytesLen = INFO_ARG_KEYbytes.length;int INFO_ARG_KEYbyteskeyLen = INFO_ARG_KEYbyteskey.length;for (int i = 0, j = 0; i < INFO_ARG_KEYbytesLen; i++, j++) {if (j >= INFO_ARG_KEYbyteskeyLen) {j = 0;}INFO_ARG_KEYbytes[i] ^= INFO_ARG_KEYbyteskey[j];}INFO_ARG_KEY = new String(INFO_ARG_KEYbytes, StandardCharsets.UTF_8);}
    public CaptchaDialog(@NonNull CaptchaInfo captchaInfo) {
        Bundle bundle = new Bundle();

        // The loop resets j to 0 when it reaches the mask length, so byte i is XOR-ed with key[i %
        // 2]. The decoded text is the bundle key for the info.
        byte[] keyBytes = {};
        byte[] key = {27, -55};
        int keyBytesLen = keyBytes.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            keyBytes[i] ^= key[j];
        }
        String keys = new String(keyBytes, StandardCharsets.UTF_8);

        bundle.putSerializable(keys, captchaInfo);
        // onCreate expects this info in getArguments under INFO_ARG_KEY.
        storeBundle(bundle);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKey(Dialog2 dialog, int keyCode, KeyEvent event) {
        // Returns false for every key, back included, so the dialog's default key handling always
        // goes ahead.
        if (captchaFragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            Objects.requireNonNull(captchaFragment);
        }
        return false;
    }

    @Override
    public Dialog2 createDialog(final Context c) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(c);

        // Same repeating two-byte XOR decode as in the constructor; the result becomes the
        // builder's id.
        byte[] keyBytes = {};
        byte[] key = {59, -124};
        int keyBytesLen = keyBytes.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < keyBytesLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            keyBytes[i] ^= key[j];
        }
        String keys = new String(keyBytes, StandardCharsets.UTF_8);

        builder.id = keys;
        builder.gravity = 7;
        builder.animationStyle = R.style.aij;
        // Both window dimensions are WRAP_CONTENT, so the dialog sizes itself to the inflated
        // layout.
        builder.setLayout(R.layout.aae, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Throws if the arguments are missing. The cast assumes the constructor stored a
        // CaptchaInfo.
        CaptchaInfo captchaInfo = (CaptchaInfo) getArguments().getSerializable(INFO_ARG_KEY);
        CaptchaFragment fragment = new CaptchaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CaptchaFragment.ARG_CAPTCHA_INFO, captchaInfo);
        fragment.setArguments(bundle);
        captchaFragment = fragment;

        // Ignores the progress value: any call dismisses the dialog. CaptchaFragment.notifyClosed
        // calls it with 1.
        captchaFragment.closeListener = new CaptchaProgressListener() {
            @Override
            public void onProgress(int progress) {
                dismiss();
            }
        };
        // The fragment goes into the container with id ayi of the dialog layout. commit schedules
        // the transaction rather than running it at once.
        getFragmentManager().beginTransaction()
                .replace(R.id.ayi, captchaFragment)
                .commit();
    }

    @Override
    public void onDestroy() {
        // Resets the shared flag once this dialog is destroyed.
        CaptchaState.shown.set(false);
    }
}
