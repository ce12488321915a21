/*
 * Runnable that delivers a string payload to the host of a live room fragment callback, with the
 * path chosen by type. Type 0 parses the payload as a JSON object into a user profile with an id,
 * nickname and avatar, then passes that profile to onWhisperInvited. Any other type turns the
 * payload into a dialog item by title and adds it as a gift item.
 */
package app.live.callback2;

import app.anchor3.DialogItem;

import app.livechat.AbstractLiveChatFragment.LiveRoomFragmentCallback;

import app.session.UserProfile;

import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultDispatchTask implements Runnable {

    /**
     * 0 selects the profile path; any other value selects the dialog item path.
     */
    public final int type;
    public final LiveRoomFragmentCallback callback;
    public final String payload;

    public ResultDispatchTask(LiveRoomFragmentCallback cb, String payload, int type) {
        this.type = type;
        this.callback = cb;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                LiveRoomFragmentCallback cb = this.callback;
                String data = this.payload;
                try {
                    JSONObject major = new JSONObject(data);
                    UserProfile profile = new UserProfile();
                    profile.userId = major.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{-109, 102}));
                    profile.nickname = major.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    profile.avatar = major.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    cb.host.onWhisperInvited(profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                LiveRoomFragmentCallback cb = this.callback;
                String data = this.payload;
                cb.host.addGiftItem(DialogItem.fromTitle(data));
                break;
            }
        }
    }
}
