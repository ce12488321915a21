/*
 * Applies the outcome of a request to a bag-goods fragment's screen when run, and does nothing if
 * the host activity is finishing or destroyed. It first hides the loading indicator. When kind is
 * 1 and the payload is a LoginRequest.ResultData, it reacts to the result value: a toast that also
 * marks a matching bonus task done, a choice dialog, a logout dialog, or another toast. It then
 * logs the tag, code and value. Any other kind or payload is reported and logged at error level
 * with its tag, code, kind and payload.
 */
package app.dratanix.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.plusme.live.R;

import app.bag.BagGoodsFragment;
import app.chat.util.ChatUtils;
import codec.StringCodec;
import app.dialog20.DialogHelper;
import app.event.UiEventHandler;
import app.live.model.LiveTaskItem;
import log.Logger;
import net.request.LoginRequest;
import model3.TaskStatus;
import app.report.ErrorReporter;
import app.log.LogHelper;
import app.text.TextBuilder;
import app.util3.ToastUtils;

/**
 * All inputs are final and set only in the constructor, so run uses the values captured when the
 * runnable was created.
 */
public final class ResultHandlerRunnable implements Runnable {
    public final BagGoodsFragment owner;
    public final int kind;
    public final Object payload;
    public final String tag;
    public final TaskStatus task;
    public final int code;

    @Override // java.lang.Runnable
    public final void run() {
        String logTag = BagGoodsFragment.argKey;
        // Returns before any UI work, because showing toasts or dialogs on an activity that is
        // going away can fail.
        if (this.owner.attachedActivity.isFinishing() || this.owner.attachedActivity.isDestroyed()) {
            return;
        }
        this.owner.hideLoading();
        // Only kind 1 with a ResultData payload takes this branch; any other combination,
        // including a null payload, falls through to the error logging branch.
        if (this.kind == 1 && this.payload != null && this.payload instanceof LoginRequest.ResultData) {
            LoginRequest.ResultData resultData = (LoginRequest.ResultData) this.payload;
            switch (resultData.value) {
                case 1:
                    ToastUtils.showToast(this.owner.attachedActivity, R.string.cjl, Toast.LENGTH_SHORT);
                    // The activity state is checked again, and a non-empty tag and item list are
                    // required, since the tag is the only key used to find the task to mark.
                    if (!this.owner.attachedActivity.isFinishing() && !this.owner.attachedActivity.isDestroyed() && !TextUtils.isEmpty(this.tag) && this.owner.items != null && !this.owner.items.isEmpty()) {
                        int i = 0;
                        // mark the matching bonus task as done
                        while (i < this.owner.items.size()) {
                            LiveTaskItem taskItem = this.owner.items.get(i);
                            // Null entries and non-bonus items are skipped rather than treated as
                            // errors.
                            if (taskItem == null || !taskItem.isBonusType()) {
                                ++i;
                                continue;
                            }
                            TaskStatus item = taskItem.taskInfo;
                            // Only the first bonus task whose title equals the tag gets level 2.
                            // For example, with items [normal, bonus "A", bonus "B"] and tag "B",
                            // index 0 is skipped, index 1 does not match, and index 2 is set to 2.
                            if (item != null && TextUtils.equals(item.title, this.tag)) {
                                item.level = 2;
                                break;
                            }
                            ++i;
                        }
                        // Refreshes the list even when no item matched.
                        this.owner.adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Value 2 opens a choice dialog whose callback gets the owner fragment and the
                    // task from the constructor.
                    DialogHelper.showChoiceDialog(this.owner.attachedActivity, 2, null, new androidx.media3.exoplayer.analytics.k_2(this.owner, this.task, 4)).show();
                    break;
                case 3:
                    DialogHelper.showTwoChoiceDialog(this.owner.attachedActivity, UiEventHandler.logoutHandler).show();
                    break;
                case 4:
                    ToastUtils.showToast(this.owner.attachedActivity, R.string.cji, Toast.LENGTH_SHORT);
                    break;
                // Unknown values show nothing but are still logged below.
                default:
                    break;
            }
            String resultTag = BagGoodsFragment.argKey;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            StringCodec codec = ChatUtils.decoder;
            // The log line is built from the tag, then the code, then a suffix, and the result
            // value is added when logging under the fragment's tag.
            TextBuilder.appendString(codec, encoded, new byte[]{21, 114}, builder, this.tag);
            TextBuilder.appendInt(codec, new byte[]{}, new byte[]{}, builder, this.code);
            LogHelper.appendValueAndLog(builder.append(codec.decode(new byte[]{},
                    new byte[]{})), resultData.value, resultTag);
        } else {
            String errorTag = BagGoodsFragment.argKey;
            // The failure is reported to the error tracker under the fragment's tag before the
            // detailed line is logged.
            ErrorReporter.track(errorTag);
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            StringCodec codec = ChatUtils.decoder;
            TextBuilder.appendString(codec, encoded, new byte[]{}, builder, this.tag);
            TextBuilder.appendInt(codec, new byte[]{}, new byte[]{},
                    builder, this.code);
            TextBuilder.appendInt(codec, new byte[]{},
                    new byte[]{}, builder, this.kind);
            Logger.e(errorTag,
                    builder.append(codec.decode(new byte[]{},
                    new byte[]{})).append(this.payload).toString());
        }
    }

    public ResultHandlerRunnable(BagGoodsFragment bagGoodsFragment, int kind, Object payload, String tag, TaskStatus taskStatus, int code) {
        this.owner = bagGoodsFragment;
        this.kind = kind;
        this.payload = payload;
        this.tag = tag;
        this.task = taskStatus;
        this.code = code;
    }
}
