package app.listeners4;

import android.view.View;
import android.widget.EditText;

import app.verify.ApplyInfo;
import app.verify.ContactInfoView;
import app.verify.NameInputView;
import app.verify.ProfileResultCallback;
import app.verify.SubmitRequest;
import app.verify.VerifyPhotoActivity;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Sends the verification application: the name, contacts and remark typed on the page, with the
 * uploaded video (talent) or the picked photo (verified anchor), go into the loaded apply info and
 * to the server; ProfileResultCallback shows the answer.
 */
public class SubmitClickListener implements View.OnClickListener {

    public final VerifyPhotoActivity activity;
    public final NameInputView nameView;
    public final ContactInfoView contactView;
    public final EditText sourceEdit;

    public SubmitClickListener(VerifyPhotoActivity activity, NameInputView nameView, ContactInfoView contactView, EditText sourceEdit) {
        this.activity = activity;
        this.nameView = nameView;
        this.contactView = contactView;
        this.sourceEdit = sourceEdit;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ApplyInfo info = activity.authInfo;
        if (CommonsSDK.isFastClick(activity.lastTimestamp) || info == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        activity.lastTimestamp = System.currentTimeMillis();
        info.access_full_name(nameView.getNameEdit().getText().toString().trim(), 2);
        info.access_phone(contactView.getPhoneEdit().getText().toString().trim(), 2);
        info.access_email(contactView.getEmailEdit().getText().toString().trim(), 2);
        info.access_address(contactView.getAddressEdit().getText().toString().trim(), 2);
        info.access_remark(sourceEdit.getText().toString().trim(), 2);
        info.access_apply_type(String.valueOf(activity.mode), 2);
        if (activity.mode == 1) {
            info.access_t_video_url(activity.picUrl, 2);
        } else {
            info.access_social_pic(activity.localPhotoPath, 2);
        }
        activity.showLoading();
        HttpManager.getInstance().submit(new SubmitRequest(info, new ProfileResultCallback(activity)));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
