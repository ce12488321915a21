package app.ui8;

import api.request.RedPacketDialog;

import app.media2.ResultCallback;
import app.util.CryptoTables;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import com.galvatix.video.chat.BonusQueueManager;

import org.json.JSONObject;

public class RoomInfoCallback implements ResultCallback {
    public final WebViewActivity activity;
    public final String sourceId;
    public final BonusQueueManager.BonusItem sessionConfig;

    public RoomInfoCallback(WebViewActivity webViewActivity, String str, BonusQueueManager.BonusItem bonusItem) {
        this.activity = webViewActivity;
        this.sourceId = str;
        this.sessionConfig = bonusItem;
    }

    @Override
    public void onResult(int i, Object obj) {
        WebViewActivity webViewActivity = this.activity;
        if (!webViewActivity.isFinishing() && !webViewActivity.isDestroyed()) {
            final BonusQueueManager.BonusBoxInfo obj2 = new BonusQueueManager.BonusBoxInfo();
            obj2.opened = false;
            obj2.type = 0;
            if (i == 1) {
                try {
                    JSONObject jSONObject = (JSONObject) obj;
                    byte[] bArr = {};
                    if (jSONObject.getInt(CryptoTables.tableL.decode(bArr, new byte[]{103, 16})) == 200) {
                        JSONObject jSONObject2 = (JSONObject) jSONObject.get(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        obj2.opened = true;
                        obj2.type = jSONObject2.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        obj2.amount = jSONObject2.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        obj2.status = String.valueOf(jSONObject2.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
                        JSONObject optJSONObject = jSONObject2.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        if (optJSONObject != null) {
                            optJSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            obj2.subtitleText = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            obj2.iconUrl = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            obj2.linkUrl = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        }
                        obj2.extra = jSONObject2.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        obj2.titleText = this.sourceId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i == 3000001) {
                obj2.type = 3;
            }
            webViewActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LMDialogProxy dialogProxy = RoomInfoCallback.this.activity.shareHelper;
                    if (dialogProxy != null && dialogProxy.isShowing()) {
                        return;
                    }
                    WebViewActivity webViewActivity = RoomInfoCallback.this.activity;
                    webViewActivity.shareHelper = RedPacketDialog.create(webViewActivity, null, null);
                    BonusQueueManager.BonusBoxInfo bonusBoxInfo = obj2;
                    if (bonusBoxInfo.type == 2) {
                        RoomInfoCallback.this.activity.shareHelper.showMessage(bonusBoxInfo.extra, bonusBoxInfo.titleText);
                    } else {
                        RoomInfoCallback confirmClickListener = RoomInfoCallback.this;
                        confirmClickListener.activity.shareHelper.showBonus(bonusBoxInfo, confirmClickListener.sessionConfig, true, "");
                    }
                    RoomInfoCallback.this.activity.shareHelper.show();
                }
            }, 0L);
        }
    }
}
