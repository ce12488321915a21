/*
 * Applies a tip text result to the follow fragment's app-tip banner, on the main thread. With code
 * 1, the result's string is compared with a string built by XOR-ing a one-byte array against a
 * two-byte key. A match hides the banner. Any other text shows it, stores the text in
 * fragment.appText, sets the title once (guarded by fragment.tipTextSet) and hands the text to
 * appTipView. Other codes leave the banner as it was.
 */
package com.beldetia.follow.fragment;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import callback.ResultCallback;
import app.res.ResourceProvider;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Callback for follow tip text result.
 */
public class FollowTipListener implements ResultCallback {

    public final FollowFragment fragment;

    public FollowTipListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object result) {
        BaseFra base = this.fragment;
        base.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Codes other than 1 do nothing, so the banner keeps its current visibility.
                if (code == 1) {
                    String text = result.toString();
                    byte[] tagOrig = {118};
                    byte[] tagKey = {70, -106};
                    int i = 0;
                    int k = 0;
                    // XORs each byte of tagOrig in place with tagKey, wrapping k back to 0 once it
                    // reaches the key length of 2.
                    while (i < 1) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagOrig[i] ^= tagKey[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;

                    // Text equal to the built string hides the banner; any other text shows it.
                    if (!text.equals(new String(tagOrig, charset))) {
                        fragment.appTipView.setVisibility(android.view.View.VISIBLE);
                        fragment.appText = result.toString();
                        // Any exception in this block is caught and ignored, so the title or tip
                        // view may stay unchanged while the banner is already visible.
                        try {
                            if (result.toString().length() >= 3) {
                                byte[] shortOrig = {};
                                byte[] shortKey = {8, 14};
                                int j = 0;
                                int m = 0;
                                while (j < 3) {
                                    if (m >= 2) {
                                        m = 0;
                                    }
                                    shortOrig[j] ^= shortKey[m];
                                    j++;
                                    m++;
                                }
                                fragment.appText = new String(shortOrig, StandardCharsets.UTF_8);
                            }
                            // tipTextSet makes the title be formatted only once for the fragment;
                            // later results still reach the tip view below.
                            if (!fragment.tipTextSet) {
                                fragment.tipTitleView.setText(
                                        ResourceProvider.getInstance()
                                                .getFormattedString(R.string.byi, fragment.appText));
                                fragment.tipTextSet = true;
                            }
                            fragment.appTipView.setAppText(fragment.appText);
                        } catch (Exception ignored) {
                        }
                    } else {
                        // GONE also removes the banner's layout space, unlike INVISIBLE.
                        fragment.appTipView.setVisibility(android.view.View.GONE);
                    }
                }
            }
        });
    }
}
