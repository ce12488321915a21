/*
 * Reads a short code from the clipboard at construction and pastes it into the recommend-follow
 * screen's input field when run. The constructor gets the clipboard service from the application
 * and takes the first clip item's text. It keeps either the text after a fixed prefix or a bare
 * five-character text; anything else leaves the code null. run() posts the paste to the input
 * view, and the paste happens only when the window has focus and the field holds fewer than five
 * characters.
 */
package app.dialog15;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import app.core3.AppManager;
import app.dialog2.RecommendFollowActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ClipboardCodeReader implements Runnable {

    /**
     * Null unless the clip started with the prefix or was exactly five characters long.
     */
    public final String clipboardCode;
    public final RecommendFollowActivity activity;

    public ClipboardCodeReader(RecommendFollowActivity activity) {
        this.activity = activity;
        String clip;
        try {
            Application application = AppManager.application;
            // XOR-decode an obfuscated string
            byte[] serviceBytes = {};
            byte[] serviceKey = {-112, 107};
            int i = 0;
            int k = 0;
            // Each of the 9 bytes is XORed with the two-byte key in turn, with k wrapping back to
            // 0 after index 1.
            while (i < 9) {
                if (k >= 2) {
                    k = 0;
                }
                serviceBytes[i] ^= serviceKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The decoded bytes name the system service to request, and the result is cast to
            // ClipboardManager.
            ClipboardManager manager = (ClipboardManager) application.getSystemService(new String(serviceBytes, charset));
            if (manager != null) {
                ClipData primaryClip = manager.getPrimaryClip();
                // Item 0 is read only when the clip is non-null, a primary clip is reported and at
                // least one item exists.
                if (primaryClip != null && manager.hasPrimaryClip() && primaryClip.getItemCount() > 0) {
                    clip = String.valueOf(primaryClip.getItemAt(0).getText());
                    if (TextUtils.isEmpty(clip)) {
                        clip = "";
                    }
                } else {
                    clip = "";
                }
            } else {
                clip = "";
            }
        } catch (Exception e) {
            // Any failure while reading the clipboard leaves the clip empty, so no code is taken.
            e.printStackTrace();
            clip = "";
        }
        String temp = null;
        if (!TextUtils.isEmpty(clip)) {
            // XOR-decode an obfuscated string
            byte[] prefixBytes = {};
            byte[] prefixKey = {88, -105};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                prefixBytes[i] ^= prefixKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String clipPrefix = new String(prefixBytes, charset);
            // After a prefix match the code is whatever follows the prefix, of any length; for
            // example, the prefix followed by ABCDE yields ABCDE.
            if (clip.startsWith(clipPrefix)) {
                clip = clip.substring(clipPrefix.length());
                temp = clip;
            } else if (!TextUtils.isEmpty(clip) && clip.length() == 5) {
                temp = clip;
            }
        }
        clipboardCode = temp;
    }

    @Override
    public void run() {
        activity.inputEdit.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is pasted while the screen lacks window focus.
                if (! activity.hasWindowFocus()) {
                    return;
                }
                // Input of five or more characters is never overwritten by the clipboard code.
                if (activity.inputEdit != null && activity.inputEdit.getText().length() < 5) {
                    activity.inputEdit.setText(clipboardCode);
                    // The cursor moves to the end of the pasted code, and asFromPaste is set
                    // before the follow button is refreshed.
                    activity.inputEdit.setSelection(clipboardCode.length());
                    activity.asFromPaste = true;
                    RecommendFollowActivity.updateFollowButton(activity);
                }
            }
        });
    }
}
