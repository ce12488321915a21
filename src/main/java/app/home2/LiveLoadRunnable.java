/*
 * Turns a tag-tab response into a LiveApi.UserListResult and replies with what 201 and the request
 * status in arg1. It reads the status fields, a user list through parseCommentList, and a video
 * list that parseVideoList stores under the keyword.
 */
package app.home2;

import android.os.Message;

import app.chat.util.ChatUtils;
import app.session.LiveApi;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
	public final LiveLoadCallback callback;

    public LiveLoadRunnable(LiveLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        LiveApi.UserListResult userListResult;
        LiveApi.UserListResult userListResult2 = null;

        if (this.callback.handler != null) {
            Object data = this.data;
            String key = this.callback.keyword;
            boolean refresh = this.callback.refresh;
            int source = this.status;

            // Statuses other than 1 and null payloads both reply with a null obj; arg1 tells them
            // apart.
            if (source == 1) {
                // Wipes the keyword's list only when a refreshed payload exists, and before
                // parseVideoList appends.
                if (refresh && data != null) {
                    HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
                    instance.dataMap.remove(key);
                    instance.entryMap.remove(key);
                    instance.clear(key);
                }
                userListResult = new LiveApi.UserListResult();
                if (data != null) {
                    try {
                        JSONObject object = (JSONObject) data;
                        // resultCode, msg and the user array use throwing getters, so a missing
                        // field aborts the rest. If the user array is absent, the video list is
                        // neither parsed nor stored.
                        userListResult.resultCode = object.getInt(ChatUtils.decoderE.decode(
                                new byte[0], new byte[]{(byte) 49, (byte) -54}));
                        userListResult.msg = object.getString(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        // total defaults to 1 and cursor to an empty string when missing.
                        userListResult.total = object.optInt(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]), 1);
                        userListResult.cursor = object.optString(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
                        userListResult.users = this.callback.owner.parseCommentList(
                                object.getJSONArray(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                        userListResult.items = this.callback.owner.parseVideoList(key,
                                refresh,
                                object.optJSONArray(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e2) {
                        e2.printStackTrace();
                    }
                    // The result is sent even after a parse error, holding whatever fields were
                    // filled.
                    userListResult2 = userListResult;
                }
                // Every status-1 response notifies, including ones with no payload.
                HomePageRequester.notifyListeners(key);
            }

            Message obtain = this.callback.handler.obtainMessage();
            obtain.what = 201;
            obtain.arg1 = this.status;
            obtain.obj = userListResult2;
            this.callback.handler.sendMessage(obtain);
        }
    }
}
