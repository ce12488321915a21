/*
 * Hosts a captcha screen. The activity reads a CaptchaInfo from its launching intent under the key
 * built in the static block, hands it to a new CaptchaFragment as an argument, and places that
 * fragment into the layout container. The fragment's close listener finishes the activity, and
 * destroying the activity resets the shared CaptchaState.shown flag to false.
 */
package app.captcha;

import android.os.Bundle;

import com.beldetia.common.captcha.CaptchaInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import captcha.CaptchaProgressListener;
import captcha.CaptchaState;

/**
 * 验证码
 */
public class CaptchaActivity extends BaseActivity {

    /**
     * The intent extra name under which the launcher must store the CaptchaInfo; the static block
     * builds it once at class load.
     */
    public static final String captchaExtraKey;

    public CaptchaFragment captchaFragment;

    static {
        // XOR the bytes with the repeating key
        byte[] data = {};
        byte[] key = {45, 74};
        // k walks the key cyclically, so byte i uses key[i % 2]. For example, bytes 0, 1 and 2 use
        // key entries 0, 1 and 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        captchaExtraKey = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf);
        // Yields null when the intent has no such extra, and that null is passed on to the
        // fragment unchanged.
        CaptchaInfo captchaInfo = (CaptchaInfo) getIntent().getSerializableExtra(captchaExtraKey);
        CaptchaFragment fragment = new CaptchaFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(CaptchaFragment.ARG_CAPTCHA_INFO, captchaInfo);
        fragment.setArguments(arguments);
        this.captchaFragment = fragment;
        // Any progress value ends the activity, not only completion, because the value itself is
        // ignored.
        captchaFragment.closeListener = new CaptchaProgressListener() {
            @Override
            public void onProgress(int progress) {
                finish();
            }
        };

        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ayi, captchaFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so the shared flag is reset however the activity ended.
        CaptchaState.shown.set(false);
    }
}
