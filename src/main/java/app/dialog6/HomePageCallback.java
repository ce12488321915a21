/*
 * Handles a home page data response. On success it reads a JSON array of game entries nested in
 * the response, converts each entry to a GameItem, caches the list in the HomePageDataMgr
 * singleton under key "84", and keeps the first item that converted. A task posted to the main
 * thread then dismisses the loading indicator and, if an item was kept, starts a live room with it
 * using source 84. onJsonResult ignores its argument and only dismisses loading.
 */
package app.dialog6;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.async.MainHandler;
import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.media2.JsonResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageCallback implements JsonResultCallback {
    public final BaseActivity pageView;


    public HomePageCallback(BaseActivity pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onResult(int resultCode, Object param) {
        // Stays null unless parsing reaches the loop and at least one entry converts; in that case
        // the posted task only hides the loading indicator.
        GameItem firstItem = null;
        if (resultCode == 1 && param instanceof JSONObject) {
            try {
                JSONObject response = (JSONObject) param;
                // The key bytes are XOR-ed in place with the mask, which cycles: the mask index
                // wraps to 0 at the mask's length, so a 4-byte key with a 2-byte mask uses mask
                // bytes 0, 1, 0, 1. The result is then read as UTF-8.
                byte[] objectKeyBytes = {6, 55, 22, 55};
                byte[] objectKeyMask = {98, 86};
                int objectKeyLength = objectKeyBytes.length;
                int objectMaskLength = objectKeyMask.length;
                int objectIndex = 0;
                int objectMaskIndex = 0;
                while (objectIndex < objectKeyLength) {
                    if (objectMaskIndex >= objectMaskLength) {
                        objectMaskIndex = 0;
                    }
                    objectKeyBytes[objectIndex] ^= objectKeyMask[objectMaskIndex];
                    objectIndex++;
                    objectMaskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                JSONObject resultJSON = (JSONObject) response.get(new String(objectKeyBytes, charset));
                byte[] arrayKeyBytes = {};
                byte[] arrayKeyMask = {-35, -44};
                int arrayKeyLength = arrayKeyBytes.length;
                int arrayMaskLength = arrayKeyMask.length;
                int arrayIndex = 0;
                int arrayMaskIndex = 0;
                while (arrayIndex < arrayKeyLength) {
                    if (arrayMaskIndex >= arrayMaskLength) {
                        arrayMaskIndex = 0;
                    }
                    arrayKeyBytes[arrayIndex] ^= arrayKeyMask[arrayMaskIndex];
                    arrayIndex++;
                    arrayMaskIndex++;
                }
                Charset arrayCharset = StandardCharsets.UTF_8;
                JSONArray array = resultJSON.getJSONArray(new String(arrayKeyBytes, arrayCharset));
                ArrayList<GameItem> items = new ArrayList<>();
                // Entries for which GameItem.fromJson returns null are skipped, so firstItem is
                // the first entry that converted, not necessarily index 0.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ri = array.getJSONObject(i);
                    GameItem ci = GameItem.fromJson(ri);
                    if (ci != null) {
                        items.add(ci);
                        if (null == firstItem) {
                            firstItem = ci;
                        }
                    }
                }
                // The cache is updated only when every entry was read without a JSONException.
                HomePageDataMgr.SingletonHolder.INSTANCE.updateCacheData(String.valueOf(84), items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Copied into an effectively final local so the anonymous Runnable can capture it.
        GameItem finalFirstItem = firstItem;
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                pageView.dismissLoading();
                if (finalFirstItem != null) {
                    LiveRoomFragment.startLiveRoom(pageView, finalFirstItem, null, null, 84);
                }
            }
        });

    }


    @Override
    public void onJsonResult(JSONObject param) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                pageView.dismissLoading();
            }
        });
    }
}
