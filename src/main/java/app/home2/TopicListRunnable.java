/*
 * Stores the videos of a tag-page response under a fixed key through parseVideoList. It replies to
 * the handler under what 202, with arg1 set to the status and a LoadResult carrying hasMore, the
 * raw payload and the request status.
 */
package app.home2;

import android.os.Message;

import app.chat.util.ChatUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListRunnable implements Runnable {
    public final Object data;
    public final int status;
	public final TopicListCallback callback;

    public TopicListRunnable(TopicListCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            Object result;
            String key = ChatUtils.decoderE.decode(new byte[]{107, 40}, new byte[0]);
            boolean refresh = this.callback.refresh;
            Object data = this.data;
            int source = this.status;
            // Statuses other than 1 reply with null data and refresh forced to true, whatever the
            // request asked.
            if (source != 1) {
                HomePageRequester.LoadResult loadResult = new HomePageRequester.LoadResult();
                loadResult.refresh = true;
                loadResult.data = null;
                result = loadResult;
            } else {
                // Wipes the key only when a refreshed payload exists, before parseVideoList
                // appends to it.
                if (refresh && data != null) {
                    HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
                    instance.dataMap.remove(key);
                    instance.entryMap.remove(key);
                    instance.clear(key);
                }
                HomePageRequester.LoadResult loadResult2 = new HomePageRequester.LoadResult();
                loadResult2.status = source;
                loadResult2.refresh = refresh;
                loadResult2.data = data;
                if (data != null) {
                    try {
                        // hasMore is true only when the nested field equals 1. The list
                        // parseVideoList returns is discarded, since the items already sit in the
                        // store.
                        JSONObject object = (JSONObject) ((JSONObject) data).get(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        loadResult2.hasMore = 1 == object.optInt(
                                ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        this.callback.owner.parseVideoList(key,
                                refresh,
                                object.optJSONArray(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                    } catch (JSONException e) {
                        // Parse errors are only logged: status stays 1 and hasMore keeps whatever
                        // was set.
                        e.printStackTrace();
                    } catch (ClassCastException e2) {
                        e2.printStackTrace();
                    }
                }
                HomePageRequester.notifyListeners(key);
                result = loadResult2;
            }
            Message obtain = this.callback.handler.obtainMessage();
            // FollowLoadRunnable also replies with 202 but sends a UserListResult, so a 202
            // receiver must check obj's type.
            obtain.what = 202;
            obtain.arg1 = this.status;
            obtain.obj = result;
            this.callback.handler.sendMessage(obtain);
        }
    }
}
