/*
 * Toggles the account screen's isLoaded flag after a successful result. On the main handler it
 * always dismisses loading. For code 1 it inverts the flag and sets the avatar view's selection to
 * the opposite. It then sends a coded report with the value 2 and one of two codec strings chosen
 * by the new flag.
 */
package app.ui8;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.banner6.ReportHelper;

public class SwitchStateListener implements ResultCallback {
    public final AccountInfoActivity owner;

    public SwitchStateListener(AccountInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.dismissLoading();
                if (code == 1) {
                    owner.isLoaded = !owner.isLoaded;
                    // Selection is the inverse of isLoaded, matching how ToggleStateListener sets
                    // the avatar.
                    owner.avatarView.setSelected(!owner.isLoaded);
                    XorCodec codec = ChatUtils.codec;
                    ReportHelper.reportCoded(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}), 2, owner.isLoaded
                                    ? codec.decode(new byte[]{}, new byte[]{})
                                    : codec.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }
}
