/*
 * Handles a click on the QR share panel. It requests a rendered QR card built from the panel's
 * invite info, saves the returned bitmap as an image, and then shows a confirmation toast. With no
 * invite info, the click only gets tracked.
 */
package app.share;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.core3.AppManager;
import app.media2.MediaUtils;
import app.model.invite.InviteInfo;
import app.util3.ToastUtils;

import com.beldetia.common.listener.QRCardUserFaceLoadLis;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareQrClickListener implements View.OnClickListener {

    public final QrShareFragment panel;

    public ShareQrClickListener(QrShareFragment panel) {

        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        InviteInfo info = panel.cardInfo;
        // 如果用户信息为空
        if (info == null) {
            // The click is tracked on this early exit as well as on the normal one, so every click
            // the instrumented method receives is recorded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 生成图片并保存
        AppManager.service.loadQrCardFace(info.shareLink, info.inviteCode, QRCardUserFaceLoadLis.QRCardType.NORMAL, new QRCardUserFaceLoadLis() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // This runs in the listener after onClick has already returned and tracked the
                // click. The toast uses the application context, so it does not need the panel to
                // still be shown.
                MediaUtils.saveImage(bitmap, "", "", null);
                // 保存后弹出提示框
                ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.iqo, Toast.LENGTH_SHORT);
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
