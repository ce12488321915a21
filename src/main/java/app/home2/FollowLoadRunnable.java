/*
 * Turns a recommend-tab response into a LiveApi.UserListResult. It fills in the total, a topic
 * parsed by parseTopicInfo, and the video list that parseVideoList parses and stores under a fixed
 * key. The result goes to the handler with what 202 and the request status in arg1.
 */
package app.home2;

import android.os.Message;

import app.chat.util.ChatUtils;
import app.session.LiveApi;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowLoadRunnable implements Runnable {
	public final Object data;
	public final int status;
	public final FollowLoadCallback callback;

    public FollowLoadRunnable(FollowLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        LiveApi.UserListResult userListResult;
        if (this.callback.handler != null) {
            LiveApi.UserListResult userListResult2 = null;
            Object data = this.data;
            String key = ChatUtils.decoderE.decode(new byte[]{(byte) -33}, new byte[0]);
            boolean refresh = this.callback.refresh;
            int source = this.status;
            // Only status 1 is parsed. Other statuses send a null obj, so receivers should read
            // arg1 to tell failure from success.
            if (source == 1) {
                // On refresh the key is cleared before parseVideoList appends, and only when there
                // is a payload, so a refresh with null data keeps the old list.
                if (refresh && data != null) {
                    HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
                    instance.dataMap.remove(key);
                    instance.entryMap.remove(key);
                    instance.clear(key);
                }
                userListResult = new LiveApi.UserListResult();
                // With null data, userListResult2 stays null and the reply's obj is null even
                // though status is 1.
                if (data != null) {
                    try {
                        JSONObject object = (JSONObject) ((JSONObject) data).get(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        userListResult.total = object.optInt(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        userListResult.topic = this.callback.owner.parseTopicInfo(
                                object.optJSONObject(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                        userListResult.items = this.callback.owner.parseVideoList(key,
                                refresh,
                                object.optJSONArray(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                        userListResult2 = userListResult;
                    } catch (JSONException e) {
                        // Parse errors keep whatever fields were set before the failure, and the
                        // partial result is still sent.
                        e.printStackTrace();
                        userListResult2 = userListResult;
                    } catch (ClassCastException e22) {
                        e22.printStackTrace();
                        userListResult2 = userListResult;
                    }
                }
                // Notifies on every status-1 response, even one with no payload; parseVideoList
                // has already notified whenever it ran.
                HomePageRequester.notifyListeners(key);
                userListResult = userListResult2;
            } else {
                userListResult = null;
            }

            Message obtain = this.callback.handler.obtainMessage();
            obtain.what = 202;
            obtain.arg1 = this.status;
            obtain.obj = userListResult;
            this.callback.handler.sendMessage(obtain);
        }
    }
}
