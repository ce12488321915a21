/*
 * Turns the result of a bonus box request into a red-packet dialog. onResult builds a BonusBoxInfo
 * that starts unopened with type 0, and fills it from the JSON response only when resultCode is 1
 * and the response status is 200. It then posts to the main thread. There it gives up if the
 * dialog held by the AdminManageMsgHandler singleton is still showing. Otherwise it creates a new
 * dialog, stores it in that singleton, fills it by box type, reports the action and shows it.
 */
package app.dialog6;

import android.app.Activity;

import api.request.RedPacketDialog;

import app.ads.query.AdminManageMsgHandler;
import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.BonusQueueManager;

import org.json.JSONObject;

public class ChatDialogCallback implements ResultCallback {
    public final Activity activity;
    public final String roomId;
    public final BonusQueueManager.BonusItem chatListener;
    public final String sessionId;
    public final String sessionTag;
    public final int sourceType;

    public ChatDialogCallback(AppServiceImpl chatContext, Activity activity, String roomId, BonusQueueManager.BonusItem chatLister, String sessionId, String sessionTag, int sourceType) {
        this.activity = activity;
        this.roomId = roomId;
        this.chatListener = chatLister;
        this.sessionId = sessionId;
        this.sessionTag = sessionTag;
        this.sourceType = sourceType;
    }

    @Override
    public void onResult(int resultCode, Object param) {
        // A finishing or destroyed activity cannot host a dialog, so nothing is built or posted.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // These defaults mean a failed or malformed response still yields a dialog, showing an
        // unopened box of type 0.
        BonusQueueManager.BonusBoxInfo box = new BonusQueueManager.BonusBoxInfo();
        box.opened = false;
        box.type = 0;
        if (resultCode == 1) {
            try {
                // The cast and the get calls throw when param is not a JSONObject or a key is
                // missing. The catch below then leaves the box at its defaults or partly filled.
                JSONObject responseJSON = (JSONObject) param;
                if (responseJSON.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{47, 121})) == 200) {
                    JSONObject resultJSON = (JSONObject) responseJSON.get(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    box.opened = true;
                    box.type = resultJSON.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    box.amount = resultJSON.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    box.status = resultJSON.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    JSONObject childJSON = resultJSON.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    if (childJSON != null) {
                        childJSON.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                        box.subtitleText = childJSON.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                        box.iconUrl = childJSON.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                        box.linkUrl = childJSON.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    }
                    box.extra = resultJSON.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    // The room id given to the constructor becomes the title, which the type 2 URL
                    // branch passes to showUrl.
                    box.titleText = this.roomId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                AdminManageMsgHandler handler = AdminManageMsgHandler.SingletonHolder.INSTANCE;
                LMDialogProxy messenger = handler.messenger;
                // Only one such dialog is shown at a time: while the singleton's stored dialog is
                // showing, this result is dropped and nothing is reported.
                if (messenger != null && messenger.isShowing()) {
                    return;
                }
                RedPacketDialog dialog = RedPacketDialog.create(activity, null, null);
                handler.messenger = dialog;
                // A type 2 box shows its extra string as a URL page titled with the room id; every
                // other type binds the box and listener into the dialog.
                if (box.type == 2) {
                    dialog.showUrl(box.extra, box.titleText);
                } else {
                    dialog.bind(box, chatListener, true, "");
                }

                // The box amount is passed twice with the fixed codes 5 and 2. The report is made
                // in both branches, before show().
                ChatUtils.reportUserAction(sessionId, sessionTag, sourceType, 5, 2, box.amount, box.amount);
                dialog.show();
            }
        });
    }

}
