/*
 * Callback for the award dialog opened by the up-live presenter. Dismissing sends only the click
 * report. Confirming may first rewrite the award's extra action, then dispatches it to the
 * presenter's live-room view and sends the close report.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import app.action.ActionDispatcher;
import app.dialog8.DialogCallback;
import app.event.StoragePaths;
import app.report.ConfigResponse;
import app.report.ReportTarget;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardDialogCallback implements DialogCallback {
    public final ReportTarget taskInfo;
    public final ConfigResponse awardInfo;
    public final TaskUpLivePresenter presenter;

    public AwardDialogCallback(TaskUpLivePresenter presenter, ReportTarget taskInfo, ConfigResponse awardInfo) {
        this.presenter = presenter;
        this.taskInfo = taskInfo;
        this.awardInfo = awardInfo;
    }

    @Override
    public void dismiss() {
        ReportTarget.reportClick(taskInfo);
    }

    @Override
    public void ok() {
        // Only an extra whose count is 4 is rewritten. Its count becomes 11 and its name becomes a
        // JSON object built from the log directory path, so the dispatch below sees the changed
        // action.
        if (awardInfo.extra != null && awardInfo.extra.count == 4) {
            awardInfo.extra.count = 11;
            try{
                JSONObject jsonObj = new JSONObject();
                // decode the JSON key
                byte[] keyData = {};
                byte[] keyMask = {114, -26};
                for (int index = 0, maskIndex = 0; index < keyData.length; index++, maskIndex++) {
                    if (maskIndex >= keyMask.length) {
                        maskIndex = 0;
                    }
                    keyData[index] ^= keyMask[maskIndex];
                }
                // JSONObject.putOpt adds nothing when the key or the value is null, so a null
                // logDir leaves the object empty.
                jsonObj.putOpt(new String(keyData, StandardCharsets.UTF_8), StoragePaths.logDir);
                awardInfo.extra.name = jsonObj.toString();
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
        ActionDispatcher.dispatch(awardInfo.extra, presenter.liveRoomView);
        ReportTarget.reportClose(taskInfo);
    }
}
