/*
 * Applies a toggled setting once a request returns. On the UI handler it stores enabled in
 * noAutoMatch, updates the video panel's toggle icon, and sets mute for label in the PK room. It
 * then shows one of two toasts chosen by enabled. The result code is not examined, so this runs
 * for every result.
 */
package app.battle;

import app.media2.ResultCallback;
import app.core3.AppManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ToastResultListener implements ResultCallback {
    public final RendaBexControl owner;
    public final boolean enabled;
    public final String label;

    public ToastResultListener(RendaBexControl owner, boolean enabled, String label) {
        this.owner = owner;
        this.enabled = enabled;
        this.label = label;
    }

    @Override
    public void onResult(int code, Object result) {
        owner.uiHandler.post(() -> {
            owner.noAutoMatch = enabled;
            if (owner.pkVideoPanel != null) {
                owner.pkVideoPanel.setToggleIcon(enabled);
            }
            if (owner.pkRoom != null) {
                owner.pkRoom.setMute(label, enabled);
            }
            ToastUtils.showToast(AppManager.getAppContext(),
                    enabled ? R.string.dsn : R.string.dsp, 1);
        });
    }
}
