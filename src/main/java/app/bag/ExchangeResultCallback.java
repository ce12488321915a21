/*
 * Handles the result of an exchange request for one item in TaskListActivity. onResult posts its
 * work to the activity's main handler and does nothing if the activity is finishing or destroyed.
 * On code 1 with a LoginRequest.ResultData, result.value picks a toast plus marking the matching
 * list item, a dialog, or another toast, and the outcome is reported with the item id and
 * quantity. Any other response shows a toast and writes a log entry with the code and data.
 */
package app.bag;

import android.text.TextUtils;
import android.widget.Toast;

import app.dratanix.ui.EmptyCallback;
import app.dratanix.ui.StatusCallback;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.dialog20.DialogHelper;
import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

import com.plusme.live.R;

import model3.TaskStatus;
import net.request.LoginRequest;

import java.util.ArrayList;

public class ExchangeResultCallback implements ResultCallback {

    /**
     * itemId is matched against each exchangeable item's title, item is passed to the dialog for
     * value 2, and quantity is only reported.
     */
    public final TaskListActivity activity;
    public final String itemId;
    public final int quantity;
    public final TaskStatus item;

    public ExchangeResultCallback(TaskListActivity activity, String itemId, TaskStatus item, int quantity) {
        this.activity = activity;
        this.itemId = itemId;
        this.item = item;
        this.quantity = quantity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Loading is dismissed before any branch runs, so every result that reaches this
                // point ends the loading state.
                activity.dismissLoading();
                // Only code 1 with a ResultData payload is handled as a parsed response; any other
                // code or payload type goes to the logging branch.
                if (code == 1 && data != null && data instanceof LoginRequest.ResultData) {
                    final LoginRequest.ResultData result = (LoginRequest.ResultData) data;
                    switch (result.value) {
                        // Value 1 shows a success toast and then marks the matching item.
                        case 1:
                            ToastUtils.showToast(AppManager.application, R.string.cjl, Toast.LENGTH_SHORT);
                            // mark the matching item as exchanged
                            if (!TextUtils.isEmpty(itemId)) {
                                ArrayList<LiveTaskItem> list = activity.itemAdapter.taskItems;
                                if (list != null && !list.isEmpty()) {
                                    for (int i = 0; i < list.size(); i++) {
                                        LiveTaskItem taskItem = list.get(i);
                                        // Only exchangeable items are compared. The first one
                                        // whose taskInfo title equals itemId gets level 2 and the
                                        // search stops, so later items with the same title stay
                                        // unchanged.
                                        if (taskItem != null && taskItem.isExchangeable()) {
                                            TaskStatus status = taskItem.taskInfo;
                                            if (status != null && TextUtils.equals(status.title, itemId)) {
                                                status.level = 2;
                                                break;
                                            }
                                        }
                                    }
                                    // The refresh runs whenever the list is non-empty, even when
                                    // no item matched.
                                    activity.itemAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        // Value 2 opens a choice dialog with a StatusCallback for this item, value
                        // 3 a two-choice dialog, and value 4 a different toast; other values are
                        // only reported below.
                        case 2:
                            DialogHelper.showChoiceDialog(activity, 2, null, new StatusCallback(activity, item)).show();
                            break;
                        case 3:
                            DialogHelper.showTwoChoiceDialog(activity, new EmptyCallback(activity)).show();
                            break;
                        case 4:
                            ToastUtils.showToast(AppManager.application, R.string.cji, Toast.LENGTH_SHORT);
                            break;
                        default:
                            break;
                    }
                    XorCodec codec = ChatUtils.decoderE;
                    String tag = codec.decode(new byte[]{-48, 20}, new byte[]{});
                    // The report is sent for every value, including values the switch ignores.
                    ViewUtils.appendAndSend(new StringBuilder()
                            .append(codec.decode(new byte[]{}, new byte[]{}))
                            .append(itemId)
                            .append(codec.decode(new byte[]{}, new byte[]{}))
                            .append(quantity)
                            .append(codec.decode(new byte[]{}, new byte[]{})), result.value, tag);
                } else {
                    XorCodec codec = ChatUtils.decoderE;
                    // The failure path shows a timed toast and logs the id, quantity, code and
                    // String.valueOf(data), which gives "null" for null data.
                    ToastHelper.showTimedToast(codec.decode(new byte[]{-66, -62}, new byte[]{}));
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}) + itemId
                                    + codec.decode(new byte[]{}, new byte[]{}) + quantity
                                    + codec.decode(new byte[]{}, new byte[]{}) + code
                                    + codec.decode(new byte[]{}, new byte[]{}) + String.valueOf(data));
                }
            }
        });
    }
}
