/*
 * Loads the account screen's initial switch state. On the main handler it dismisses loading, then
 * checks that the code is 1 and the payload is a Boolean.
 */
package app.ui8;

import app.media2.ResultCallback;

public class ToggleStateListener implements ResultCallback {
    public final AccountInfoActivity owner;

    public ToggleStateListener(AccountInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.dismissLoading();
                if (code == 1) {
                    // Only a Boolean payload sets isBusy and isLoaded. The avatar is selected when
                    // that Boolean is false.
                    if (data instanceof Boolean) {
                        owner.isBusy = true;
                        owner.isLoaded = (Boolean) data;
                        owner.avatarView.setSelected(!owner.isLoaded);
                    }
                }
            }
        });
    }
}
