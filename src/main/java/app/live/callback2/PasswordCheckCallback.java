/*
 * Guide callback that compares the value it receives with two strings built from bytes. A match
 * with the first shows the pet presenter and then runs the region check and config load. A match
 * with the second asks the activity to show its leave dialog. Any other value does nothing.
 */
package app.live.callback2;

import android.text.TextUtils;

import guide.GuideCallback;
import app.livechat.LiveRoomFragment3;
import app.main.LiveRoomActivity;

import java.nio.charset.StandardCharsets;

public class PasswordCheckCallback implements GuideCallback {
    public final LiveRoomFragment3 host;

    public PasswordCheckCallback(LiveRoomFragment3 host) {
        this.host = host;
    }

    public void onResult(String value) {
        // Each expected string is rebuilt by XOR-ing its bytes with a repeating two-byte key
        // before the comparison.
        byte[] bytes = {};
        byte[] key = {-35, 71};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        String information = new String(bytes, StandardCharsets.UTF_8);
        // TextUtils.equals treats two nulls as equal and a null compared with a string as unequal.
        if (TextUtils.equals(value, information)) {
            host.showPetPresenter(host.mView);
            host.checkRegionAndLoadConfig();
            // Returning here keeps the second comparison from running after a match.
            return;
        }
        byte[] bytes2 = {};
        byte[] key2 = {-30, -35};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        information = new String(bytes2, StandardCharsets.UTF_8);
        // The leave path casts attachedActivity to LiveRoomActivity, so the host must be attached
        // to one.
        if (TextUtils.equals(value, information)) {
            ((LiveRoomActivity) host.attachedActivity).showLeaveDialog();
        }
    }
}
