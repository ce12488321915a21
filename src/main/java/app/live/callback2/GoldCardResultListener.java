/*
 * Parses a JSON string sent by the web fragment. When a decoded field matches an expected decoded
 * value, it reads two ints and starts the gold-card presenter's countdown with them. The presenter
 * is reached through the dialog's dismissListener, cast to the chat fragment's dismiss-listener
 * type.
 */
package app.live.callback2;

import android.text.TextUtils;

import com.galvatix.video.chat.presenter.goldcard.IGoldCardPresenter;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.NorviLorTestPagerDialog;

import app.share.LiveWebFragment;

import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldCardResultListener implements LiveWebFragment.StringCallback {

    public final NorviLorTestPagerDialog owner;

    public GoldCardResultListener(NorviLorTestPagerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString and optInt return defaults instead of throwing, so a missing field gives
            // an empty string or 0; only unparseable JSON reaches the catch, where it is dropped
            // with no further action.
            if (TextUtils.equals(jsonObject.optString(CryptoTables.tableL.decode(new byte[0], new byte[]{-55, 123})), CryptoTables.tableL.decode(new byte[0], new byte[0]))) {
                int firstValue = jsonObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                int secondValue = jsonObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                if (owner.dismissListener != null) {
                    // The cast needs dismissListener to be a LiveChatDismissListener; any other
                    // type throws ClassCastException, which the JSONException catch does not
                    // cover.
                    IGoldCardPresenter presenter = ((AbstractLiveChatFragment.LiveChatDismissListener) owner.dismissListener).owner.goldCardPresenter;
                    if (presenter != null) {
                        presenter.startCountdown(firstValue, secondValue);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
