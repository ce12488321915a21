/*
 * Shows a centered, cancelable dialog 288dp wide with a banner image and three buttons, and
 * reports analytics events for its display and for each button. The constructor builds and sizes
 * the window, routes every button to this object's onClick and logs the exposure event at once.
 * onClick matches the tapped view id, logs the matching event and dismisses. The share path reads
 * the conversation content id through the listener, builds a link with
 * ShareConstants.buildShareUrl and opens it as a web page before dismissing.
 */
package app.share4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.chat.listener.ChatHolder;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.dialog9.SafeDialog;
import app.ui13.ChatNavigator;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 不灵提示弹窗
 *
 */
public class ChooseDialog implements View.OnClickListener {

    public interface ChooseListener {
    }

    public SafeDialog dialog;

    public View optionBt;
    public View shareBt;
    public View cancelBt;

    public RemoteImageView banner;

    /**
     * Must be a ChatHolder whenever the share button can be tapped, since onClick casts it to
     * reach the chat and its conversation.
     */
    public ChooseListener chooseListener;
    public String sourceId;
    public int level;

    public ChooseDialog(Context context, String bannerUrl, String sourceId, int level,
                        ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
        this.sourceId = sourceId;
        this.level = level;

        dialog = new SafeDialog(context, R.style.no);

        // 去掉dialog的标题，需要在setContentView()之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sl);

        // 允许取消Dialog
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        lp.x = 0;// x坐标(新位置X坐标)
        lp.y = 0;// y坐标(新位置Y坐标)
        lp.width = ScreenUtils.dpToPixelsRounded(288.0F);// 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度

        // The offsets, width and height set above take effect only once the modified attributes
        // are written back to the window here.
        dialogWindow.setAttributes(lp);

        optionBt = dialog.findViewById(R.id.lmo);
        shareBt = dialog.findViewById(R.id.lpc);
        cancelBt = dialog.findViewById(R.id.dpn);
        banner = dialog.findViewById(R.id.dpe);

        optionBt.setOnClickListener(this);
        shareBt.setOnClickListener(this);
        cancelBt.setOnClickListener(this);
        banner.loadImage(bannerUrl, 0);

        // 1. 不灵弹窗曝光
        ChatUtils.reportEventSimple(sourceId, level, 2, 1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each click event reports with fourth argument 2, against 1 for the constructor's
        // exposure; the third argument (3, 5 or 4) tells the three actions apart.
        int id = v.getId();
        if (id == R.id.lmo) {
            // 2. 不灵弹窗我知道了
            ChatUtils.reportEventSimple(sourceId, level, 3, 2);
            dialog.dismiss();
        } else if (id == R.id.dpn) {
            // 5. 不灵弹窗取消
            ChatUtils.reportEventSimple(sourceId, level, 5, 2);
            dialog.dismiss();
        } else if (id == R.id.lpc) {
            // 6.分享
            ChatHolder chatHolder = (ChatHolder) chooseListener;
            // Throws ClassCastException if the listener given to the constructor is not a
            // ChatHolder; the same chat object then serves as the navigator for opening the page.
            String shareUrl = ShareConstants.buildShareUrl(chatHolder.chat.conversation.contentId);
            ChatNavigator navigator = chatHolder.chat;
            ((AppServiceImpl) AppManager.service).openWebPage(navigator, shareUrl, true);
            ChatUtils.reportEventSimple(sourceId, level, 4, 2);
            dialog.dismiss();
        }
        // Runs for every click, including any id that none of the branches match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
