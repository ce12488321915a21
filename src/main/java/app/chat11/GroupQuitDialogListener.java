/*
 * Runs when the dialog is answered. It builds a PairRequest from the group owner's id and the
 * current user's nickname, and posts every result to the adapter's handler. Code 8 with an Integer
 * payload shows a dialog with a formatted message, but only while the activity is alive. Code 1
 * marks ChatMessageManager's cached group as not joined and the adapter's group as joined, resets
 * intervalSeconds, notifies NobilityManager, then refreshes and saves the adapter's group. Other
 * codes do nothing.
 */
package app.chat11;

import android.app.Activity;
import android.content.DialogInterface;

import app.media2.ResultCallback;
import app.chat3.ChatCache;
import app.dratanix.ui.NobilityManager;
import app.ads.query.ChatMessageManager;
import app.request13.PairRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.security.util.CustomAlertDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class GroupQuitDialogListener implements DialogInterface.OnClickListener {
    public final GroupDetailAdapter host;

    public GroupQuitDialogListener(GroupDetailAdapter host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        String userId = host.group.getOwner().userId;
        String nickname = UserManager.instance.getCurrentUser().nickname;

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object payload) {
                // Every result, failures included, is posted to the handler, so the dialog and
                // adapter changes below run on that handler's thread rather than on the caller's.
                GroupQuitDialogListener.this.host.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 1) {
                            // Codes other than 1 and 8 are dropped, and so is code 8 when the
                            // payload is not an Integer.
                            if (code != 8) return;
                            if (!(payload instanceof Integer)) return;
                            // R.string.ciw is formatted with one argument derived from the Integer
                            // payload.
                            String message = ResourceProvider.getInstance()
                                    .getFormattedString(R.string.ciw, androidx.appcompat.view.menu.a_2.h((Integer) payload, ""));
                            GroupDetailAdapter adapter = GroupQuitDialogListener.this.host;
                            // The cast requires adapter.context to be an Activity. The finishing
                            // and destroyed checks keep a dialog from being shown on an activity
                            // that is going away, which Android rejects with a window error.
                            Activity activity = (Activity) adapter.context;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(adapter.context);
                                builder.params.negativeButtonText = message;
                                builder.setPositiveButton(R.string.gte, null);
                                builder.createAndShow(false);
                            }
                            return;
                        }

                        GroupDetailAdapter adapter = GroupQuitDialogListener.this.host;
                        int placeholder = GroupDetailAdapter.DEFAULT_STATE;
                        Objects.requireNonNull(adapter);
                        ChatMessageManager manager = ChatMessageManager.getInstance();
                        GroupDetailBo detail;
                        // myGroupBo is read while holding the manager's monitor; the object is
                        // then changed and saved outside it.
                        synchronized (manager) {
                            detail = manager.myGroupBo;
                        }
                        // The cached group, if any, is marked not joined and saved first. The
                        // adapter's group is marked joined and saved last, at the end of run().
                        if (detail != null) {
                            detail.joinState = 0;
                            ChatCache.GroupDetailStore.instance.save(detail);
                        }
                        // expanded is set before notifyDataSetChanged below, so the refresh sees
                        // it.
                        adapter.expanded = true;
                        adapter.group.joinState = 1;
                        ChatMessageManager.getInstance().updateGroupDetail(adapter.group);
                        ChatMessageManager.getInstance().intervalSeconds = 0L;

                        // The key passed to onFlagChanged is rebuilt by XORing k with x byte by
                        // byte and reading the result as UTF-8.
                        String nobilityKey;
                        {
                            byte[] k = {-24, -125};
                            byte[] x = {-39, -79};
                            int i = 0, j = 0;
                            while (i < k.length) { if (j >= x.length) j = 0; k[i] = (byte) (k[i] ^ x[j]); i++; j++; }
                            nobilityKey = new String(k, StandardCharsets.UTF_8);
                        }
                        NobilityManager.getInstance().onFlagChanged(nobilityKey, 5001, 2);
                        adapter.notifyDataSetChanged();
                        ChatCache.GroupDetailStore.instance.save(adapter.group);
                    }
                });
            }
        };

        PairRequest request = new PairRequest(userId, nickname, resultCallback);
        HttpManager.b().c(request);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
