/*
 * Shows a centered, cancelable share dialog 288dp wide whose avatar, title and one or two
 * label/icon rows depend on the level passed in, and reports analytics for its display and its two
 * buttons. The constructor sizes the window, picks rows from the ShareConstants tables by a
 * clamped level index and logs the exposure. onClick logs cancel or share and dismisses. Sharing
 * reads the conversation content id through the listener's enclosing navigator, builds a link with
 * ShareConstants.buildShareUrl and opens it as a web page.
 */
package app.share4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.dialog9.SafeDialog;
import app.ui13.ChatNavigator;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 单纯分享弹窗
 *
 */
public class ShareDialog implements View.OnClickListener {

    public interface ShareListener {
    }

    public SafeDialog dialog;

    public View confirmBt;
    public View cancelBt;

    public LMTextView titleText;
    public ShapeImageView avatar;
    public View dividerTop;
    public View dividerBottom;
    public LMTextView textFirst;
    public LMTextView textSecond;
    public BitmapGuardImageView imageFirst;
    public BitmapGuardImageView imageSecond;

    /**
     * Must be a ChatNavigator.ConversationRef for the share button to work, since onClick casts it
     * and uses its enclosing navigator.
     */
    public ShareListener shareListener;
    public String sourceId;
    public int level;

    public ShareDialog(Context context, String sourceId, int level,
                       ShareListener shareListener) {
        this.shareListener = shareListener;
        this.sourceId = sourceId;
        this.level = level;

        dialog = new SafeDialog(context, R.style.no);

        // 去掉dialog的标题，需要在setContentView()之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sm);

        // 允许取消Dialog
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        lp.x = 0;// x坐标(新位置X坐标)
        lp.y = 0;// y坐标(新位置Y坐标)
        lp.width = ScreenUtils.dpToPixelsRounded(288.0F);// 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度

        dialogWindow.setAttributes(lp);

        confirmBt = dialog.findViewById(R.id.lpc);
        cancelBt = dialog.findViewById(R.id.dpn);
        avatar = dialog.findViewById(R.id.dpe);
        titleText = dialog.findViewById(R.id.ljz);
        dividerTop = dialog.findViewById(R.id.eyk);
        dividerBottom = dialog.findViewById(R.id.line);
        textFirst = dialog.findViewById(R.id.lhh);
        textSecond = dialog.findViewById(R.id.lhi);
        imageFirst = dialog.findViewById(R.id.doo);
        imageSecond = dialog.findViewById(R.id.doq);

        confirmBt.setOnClickListener(this);
        cancelBt.setOnClickListener(this);
        avatar.loadUrl(((AppServiceImpl) AppManager.service).getLevelName(level));
        // The index is (min(level, 5) - 1) % 5, so level 3 gives 2 and level 9 gives 4; the clamp
        // keeps the value at most 4. Level must be at least 1, because level 0 gives -1 and Java's
        // % keeps the sign.
        titleText.setAppText(ShareConstants.levelLabels[(Math.min(level, ShareConstants.levelValues.length) - 1)
                % ShareConstants.levelLabels.length]);
        // The same index picks the label row and the icon row, which keeps each text paired with
        // its image.
        int[] labels = ShareConstants.levelLabelPairs[(Math.min(level, ShareConstants.levelValues.length) - 1)
                % ShareConstants.levelLabels.length];
        int[] icons = ShareConstants.levelIconPairs[(Math.min(level, ShareConstants.levelValues.length) - 1)
                % ShareConstants.levelLabels.length];
        textFirst.setAppText(labels[0]);
        imageFirst.setImageResource(icons[0]);
        // A single-entry row, the last level row, hides both dividers and leaves the second text
        // and image as the layout defines them.
        if (labels.length == 1) {
            dividerTop.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.GONE);
        } else {
            textSecond.setAppText(labels[1]);
            imageSecond.setImageResource(icons[1]);
        }

        // 1. 曝光
        ChatUtils.reportEventSimple(sourceId, level, 6, 1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Clicks report with fourth argument 2: cancel uses 8 and share uses 7, against 6 for the
        // exposure.
        if (id == R.id.dpn) {
            // 3. 不灵内容弹窗取消
            ChatUtils.reportEventSimple(sourceId, level, 8, 2);
            dialog.dismiss();
        } else if (id == R.id.lpc) {
            // 4. 分享
            ChatUtils.reportEventSimple(sourceId, level, 7, 2);
            // Throws ClassCastException if the constructor's listener is not a ConversationRef;
            // this$0 is its enclosing ChatNavigator, which supplies both the content id and the
            // navigator that opens the page.
            ChatNavigator.ConversationRef conversationRef = (ChatNavigator.ConversationRef) shareListener;
            String shareUrl = ShareConstants.buildShareUrl(conversationRef.this$0.conversation.contentId);
            ChatNavigator navigator = conversationRef.this$0;
            ((AppServiceImpl) AppManager.service).openWebPage(navigator, shareUrl, true);
            dialog.dismiss();
        }
        // Runs for every click, whichever branch matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
