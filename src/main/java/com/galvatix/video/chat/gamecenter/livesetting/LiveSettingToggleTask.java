/*
 * Handles the result of a settings toggle made in a LiveSettingsDialog. With action 1 it tells the
 * dialog's listener, swaps the icon image to match the new state, reports a stats event and shows
 * an on or off toast. Any other action shows a single different toast. In both branches the icon
 * is enabled again at the end, whichever branch ran.
 */
package com.galvatix.video.chat.gamecenter.livesetting;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util3.ToastUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSettingToggleTask implements Runnable {
    public final int action;
    public final LiveSettingsDialog dialog;
    public final String key;
    public final boolean enabled;
    public final RemoteImageView icon;

    /**
     * icon may be null. The image swap and re-enabling are then skipped, while the listener, stats
     * and toast still run.
     */
    public LiveSettingToggleTask(LiveSettingsDialog dialog, int action, String key, boolean enabled, RemoteImageView icon) {
        this.dialog = dialog;
        this.action = action;
        this.key = key;
        this.enabled = enabled;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (this.action == 1) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onSettingsChanged(this.key, this.enabled);
            }

            RemoteImageView imageView = this.icon;
            if (imageView != null) {
                imageView.setSrcResIdAndShow(this.enabled ? R.drawable.btt : R.drawable.bts);
            }

            // The stats payload is a one-field JSON object whose value follows enabled.
            JSONObject json = new JSONObject();
            String statData = "";
            XorCodec codec = CryptoTables.codec;
            try {
                json.put(codec.decode(new byte[] {}, new byte[] {-49, -38}),
                        this.enabled ? codec.decode(new byte[] {}, new byte[] {}) : codec.decode(new byte[] {}, new byte[] {}));
                statData = json.toString();
            } catch (JSONException e) {
                // report with an empty payload
            }
            // The event id depends on which pair of keys matches and on dialog.isLive. A key in
            // the first pair reports 179101 when live or 178401 otherwise. A key in the second
            // pair reports 179102 or 178402. Any other key reports nothing, although the toast
            // still shows.
            if (!TextUtils.equals(codec.decode(new byte[] {}, new byte[] {}), this.key)
                    && !TextUtils.equals(codec.decode(new byte[] {}, new byte[] {}), this.key)) {
                if (TextUtils.equals(codec.decode(new byte[] {}, new byte[] {}), this.key)
                        || TextUtils.equals(codec.decode(new byte[] {}, new byte[] {}), this.key)) {
                    StatsReporter.report(this.dialog.isLive ? 179102 : 178402, statData);
                }
            } else {
                StatsReporter.report(this.dialog.isLive ? 179101 : 178401, statData);
            }

            // The toast text follows the new state: feb when enabled, fdy when disabled.
            ToastUtils.showToast(this.dialog.context, this.enabled ? R.string.feb : R.string.fdy, 0);
        } else {
            ToastUtils.showToast(this.dialog.context, R.string.laz, 0);
        }

        if (this.icon != null) {
            this.icon.setEnabled(true);
        }
    }
}
