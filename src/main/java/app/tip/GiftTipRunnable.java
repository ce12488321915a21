package app.tip;

import android.text.TextUtils;

import androidx.media3.exoplayer.source.m_2;

import app.async.MainHandler;
import app.res.ResourceProvider;

import com.app.immsg.msg.SysmsgControlMsgContent;
import com.melvono.controller.EllatiaChatMessageListController;
import com.plusme.live.R;

import org.json.JSONObject;

/**
 * Work off the main thread for a chat row. Kind 11: the tip of a gift-set message is read from the
 * message's extra, and the row shows it with its button.
 */
public class GiftTipRunnable implements Runnable {
    public final Object target;
    public final SysmsgControlMsgContent message;
    public final int kind;

    public GiftTipRunnable(Object target, SysmsgControlMsgContent message, int kind) {
        this.target = target;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        EllatiaChatMessageListController.GuideMessageViewHolder holder =
                (EllatiaChatMessageListController.GuideMessageViewHolder) target;
        String extra = message.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            String tip = new JSONObject(extra).optString("tip");
            if (TextUtils.isEmpty(tip)) {
                return;
            }
            String buttonText = ResourceProvider.getInstance().getString(R.string.dbt);
            MainHandler.post(new m_2(holder, message, tip, buttonText, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
