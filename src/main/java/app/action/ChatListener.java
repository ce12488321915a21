/*
 * Handles the reply to the request that tryHandleLocal starts for count 3. On a successful JSON
 * reply it takes an array from a nested object and converts each element to a GameItem. It then
 * stores the list in the HomePageDataMgr cache under the key "84". After any reply, a task built
 * from the page is submitted to the shared ThreadPool executor.
 */
package app.action;

import androidx.browser.trusted.d_2;
import androidx.core.widget.b_2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.main.GameItem;

import app.media2.JsonResultCallback;

import executor.ThreadPool;

import app.live.room.BaseActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListener implements JsonResultCallback {

    public final BaseActivity page;

    public ChatListener(BaseActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, Object object) {
        // Only code 1 with a JSONObject payload is parsed. Any other code or payload type skips
        // straight to the task submission.
        if (code == 1 && object instanceof JSONObject) {
            try {
                JSONObject json = (JSONObject)object;
                byte[] dataKey = new byte[] {
                        (byte)0x28, (byte)0x82, (byte)0x38, (byte)0x82
                };
                byte[] dataMask = new byte[] {
                        (byte)0x4C, (byte)0xE3
                };
                for (int i = 0; i < dataKey.length; ++i) {
                    dataKey[i] ^= dataMask[i % dataMask.length];
                }
                // The value under this key must be a JSONObject. Another type raises
                // ClassCastException here rather than JSONException.
                JSONObject returnInterservice = (JSONObject) json.get(new String(dataKey, StandardCharsets.UTF_8));
                byte[] listKey = new byte[] {};
                byte[] listMask = new byte[] {
                        (byte)0xCC, (byte)0xCE
                };
                for (int i = 0; i < listKey.length; ++i) {
                    listKey[i] ^= listMask[i % listMask.length];
                }
                JSONArray ret = returnInterservice.getJSONArray(new String(listKey, StandardCharsets.UTF_8));
                ArrayList<GameItem> list = new ArrayList<>();
                for (int i = 0; i < ret.length(); i++) {
                    JSONObject item = ret.getJSONObject(i);
                    GameItem gameInfo = GameItem.fromJson(item);
                    // Elements that GameItem.fromJson maps to null are dropped, so the cached list
                    // can be shorter than the array, or empty.
                    if (gameInfo != null) {
                        list.add(gameInfo);
                    }
                }
                String tag = HomePageDataMgr.TAG;
                HomePageDataMgr.Holder.INSTANCE.updateCacheData(String.valueOf(84), list);
            } catch (JSONException e) {
                // A missing key or a wrong element type stops the cache update before it happens,
                // but the task below is still submitted.
                e.printStackTrace();
            }
        }
        // This runs for every onResult call, whether parsing succeeded, failed or was skipped.
        ThreadPool.Holder.EXECUTOR.execute(new d_2(page, null, 15));
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // Submits a different task built from the same page, without looking at the JSON.
        ThreadPool.Holder.EXECUTOR.execute(new b_2(page, 15));
    }
}
