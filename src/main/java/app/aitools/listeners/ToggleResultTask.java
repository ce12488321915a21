/*
 * Runs on the main thread to finish an AI tool switch request started from AIToolKitDialog. On
 * status 1 it flips the item's switch and mirrors it into the list entry, updates the lock flag
 * for the tool type, refreshes the adapter, reports a stat and clears the busy state. On failure
 * it reads an error code from a String JSON response, then opens a settings dialog, retries
 * through performItemAction, or shows a toast. requestCount is shared with those retries and caps
 * them.
 */
package app.aitools.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter.AIToolsPresenterBridge;
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolKitDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ToastUtils;

public final class ToggleResultTask implements Runnable {
    public final AIToolKitDialog dialog; public final int status; public final AIToolsItemInfoBean item;
    public final List list; public final int position; public final Object response; public final int action;
    @Override
    public final void run() {
        AIToolKitDialog dlg = dialog; int status = this.status; AIToolsItemInfoBean item = this.item;
        List list = this.list; int position = this.position; Object response = this.response; int action = this.action;
        if (status == 1) {
            // Success resets the retry counter, so a later 60002 error gets a fresh set of
            // retries.
            dlg.requestCount.set(0);
            // The new state is the inverse of the item's current one, and the list entry at
            // position is then set to match it.
            boolean newEnabled = !item.isSwitchOn();
            item.switchStatus = newEnabled ? 1 : 0;
            ((AIToolsItemInfoBean) list.get(position)).switchStatus = (item.isSwitchOn() ? 1 : 0);

            // Type 1 drives isSecondaryLocked; type 2 drives isPrimaryLocked and, when the host
            // bridge has a view, pushes the value there; other types change no lock.
            if (item.toolType == 1) {
                dlg.isSecondaryLocked = item.isSwitchOn();
            } else if (item.toolType == 2) {
                AIToolKitDialog.AIToolsHost presenter = dlg.host;
                dlg.isPrimaryLocked = item.isSwitchOn();
                if (presenter != null && ((AIToolsPresenterBridge) presenter).presenter.view != null) {
                    ((AIToolsPresenterBridge) presenter).presenter.view.setPrimaryEnabled(dlg.isPrimaryLocked);
                }
            }

            RecyclerView.Adapter adapter = dlg.adapter; if (adapter != null) adapter.notifyDataSetChanged();

            StatsReporter.report(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                    item.isSwitchOn() ? CryptoTables.codec.decode(new byte[]{}, new byte[]{})
                            : CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");

            // 8 is View.GONE.
            dlg.loadingView.setVisibility(8);
            dlg.isBusy.set(false);

        } else {
            // Only String responses are handled; any other failure response leaves isBusy set and
            // the loading view as it was.
            if ((response instanceof String)) {
                dlg.isBusy.set(false);
                try {
                    JSONObject json = new JSONObject((String) response);

                    // 解出错误码字段名
                    byte[] keyBytes = {};
                    byte[] mask = {-73, -79};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 6) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        keyBytes[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }

                    int errorCode = json.optInt(new String(keyBytes, StandardCharsets.UTF_8));

                    // 60001 opens the settings dialog that matches the action, 1 for tarot and 2
                    // for the general one, with the flag set to true, unlike the false that
                    // ToolKitListener passes for a direct tap.
                    if (errorCode == 60001) {
                        if (action == 1) {
                            dlg.showTarotSettingDialog(position, true);
                        } else if (action == 2) {
                            dlg.showSettingDialog(position, true);
                        }
                        dlg.loadingView.setVisibility(8);
                    } else if (errorCode == 60002) {
                        // Retries while the counter is below 3. Counts 0, 1 and 2 each retry; at 3
                        // the loading view hides and a toast appears. So at most three retries
                        // follow a run of failures.
                        if (dlg.requestCount.get() < 3) {
                            dlg.performItemAction(position, action);
                        } else {
                            dlg.loadingView.setVisibility(8);
                            ToastUtils.showToastText(dlg.context,
                                    ResourceProvider.getInstance().getString(R.string.eys), 0);
                        }
                        dlg.requestCount.incrementAndGet();
                    } else if (errorCode == 60004) {
                        ToastUtils.showToastText(dlg.context,
                                ResourceProvider.getInstance().getString(R.string.eys), 0);
                    }
                } catch (JSONException e) {
                    // JSON 解析失败忽略
                }
            }
        }
    }

    public ToggleResultTask(AIToolKitDialog dialog, int status, AIToolsItemInfoBean item, List list, int position, Object response, int action) {
        this.dialog = dialog; this.status = status; this.item = item;
        this.list = list; this.position = position; this.response = response; this.action = action;
    }
}
