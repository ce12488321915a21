/*
 * Shows a reward prompt when the user is on a resumed screen that is neither LiveRoomActivity nor
 * StartLiveActivity. The config comes from a field of the title JSON, and a report target with
 * code 2 is looked up for the task key. Both go to UIDispatcher first; only when dispatch returns
 * false does the handler show its own ReceiveAwardDialog, which reports exposure and button
 * actions. The callback always receives true.
 */
package com.beldetia.apollo.ext.processor.handler;

import android.app.Activity;

import app.action.ActionDispatcher;
import app.dialog8.DialogCallback;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.main.StartLiveActivity;
import app.main.LiveRoomActivity;
import app.pipeline.DataHandler;
import app.pipeline.Handler2.Callback2;
import app.report.ConfigResponse;
import app.report.ReportTarget;
import app.util.CryptoTables;

import com.beldetia.apollo.ext.dispacher.UIDispatcher;
import com.beldetia.apollo.ext.ui.dialog.ReceiveAwardDialog;
import com.beldetia.apollo.watcher.ActivityInfo;
import com.beldetia.apollo.watcher.ActivityState;
import com.beldetia.apollo.watcher.ActivityWatcher;

import java.util.HashMap;
import java.util.Map;

import media.loader.Task2;

import org.json.JSONObject;

public class LiveRoomOutSideDialogHandlerProcessor extends DataHandler {

    public LiveRoomOutSideDialogHandlerProcessor(String type) {
        super(type);
    }


    @Override
    public void execute(final Task2 task, final ActionRecord item, FilterItem filterItem, Callback2 callback) {

        // isLiving stays false when there is no activity or it is not resumed, but the next check
        // excludes those cases anyway.
        boolean isLiving = false;

        ActivityInfo info = ActivityWatcher.getCurrent();
        if (info != null && info.getState() == ActivityState.RESUMED) {
            if (info.getActivity() instanceof LiveRoomActivity || info.getActivity() instanceof StartLiveActivity) {
                isLiving = true;
            } else {
                isLiving = false;
            }
        }

        // Runs only on a resumed activity outside the two live screens. Otherwise nothing is
        // shown, but the callback still fires.
        if (info != null && info.getState() == ActivityState.RESUMED && !isLiving) {
            try {
                JSONObject jsonObject = new JSONObject(filterItem.title);
                final ConfigResponse reachBean = ConfigResponse.parse(jsonObject.getString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{93, 37})));
                if (reachBean != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), reachBean);
                    final ReportTarget reportBean = ReportTarget.find(task.key, 2);
                    if (reportBean != null) {
                        dataMap.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), reportBean);
                    }
                    // When dispatch returns false, the same config is shown in the handler's own
                    // dialog on the current activity.
                    if (!UIDispatcher.Holder.INSTANCE.dispatch(getType(), 0, dataMap)) {
                        showDialog(info.getActivity(), reachBean, reportBean);
                    }
                }
            } catch (Exception e) {
                // Parse errors are only logged; the callback still receives true.
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onComplete(true);
        }
    }

    /**
     * Exposure is reported before the dialog is built. ok runs the extra through ActionDispatcher
     * and then calls reportClose; dismiss calls reportClick.
     */
    private void showDialog(Activity ctx, final ConfigResponse reachBean, final ReportTarget reportBean) {
        ReportTarget.reportExpose(reportBean);

        DialogCallback listener = new DialogCallback() {


            @Override
            public void ok() {
                ActionDispatcher.tryHandleLocal(reachBean.extra);
                ReportTarget.reportClose(reportBean);
            }

            @Override
            public void dismiss() {
                ReportTarget.reportClick(reportBean);
            }
        };


        ReceiveAwardDialog dialog = new ReceiveAwardDialog(ctx, reachBean);
        dialog.listener = listener;
        dialog.show();

    }

    @Override
    public void shutdown(Task2 task, ActionRecord item, FilterItem filterItem) {

    }
}
