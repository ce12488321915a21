/*
 * Serves as the anchor dialog's callback for the together fragment. It always reports itself
 * enabled and never blocked, and it uses the fragment's room key as the share id. On share, it
 * decodes an inline byte string and passes it, with the shared argument, to the app service's
 * share sheet. The profile, extra and dismiss hooks return null, return an empty string or do
 * nothing.
 */
package app.obvidex;

import androidx.fragment.app.FragmentManager;

import app.core3.AppManager;
import app.session.UserProfile;

import com.beldetia.user.dialog.AnchorBaseDialog;
import com.melvono.fragment.EllatiaTogetherFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnchorDialogCallback implements AnchorBaseDialog.DialogCallback{
    public final EllatiaTogetherFragment fragment;
    public AnchorDialogCallback(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean isEnabled() {
        return true;
    }
    @Override
    public boolean isBlocked(String str) {
        return false;
    }
    @Override
    public String getShareId(String str) {
        // The argument is ignored, and the room key is read from the fragment at call time, so it
        // matches whatever key the fragment holds when sharing starts.
        return fragment.roomKey;
    }
    @Override
    public void onShare(String str) {
        AppManager.AppService service = AppManager.service;
        FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
        byte[] data = {};
        byte[] key = {-33, -81};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode the inline bytes with the repeating key
        while (index < length) {
            // Resetting the key index makes the key repeat over the whole data array.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        service.showShare(childFragmentManager, new String(data, charset), true, true, true, str);
    }
    @Override
    public UserProfile getUserProfile() {
        return  null;
    }
    @Override
    public String getExtra(String str) {
        return "";
    }
    @Override
    public void onDismiss() {
    }
}
