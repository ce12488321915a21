/*
 * Finds a live room to open and launches it from an Activity. requestLiveRoom sends a
 * ReportRequest built from the RoomResponse payload, and its callback takes the first item of a
 * JSON array nested in the reply. If that yields nothing, it falls back to getLiveRoom, which
 * reads the first child of the first cached home-page live-room entry. When either source gives an
 * item and the activity is still alive, the launch is posted through MainHandler to
 * AppServiceImpl.startLiveRoomWithBitmap. When both sources come up empty, nothing happens.
 */
package app.share3;

import android.app.Activity;

import app.async.MainHandler;
import app.cache4.PageEntry;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.proto.RoomProto;
import app.request9.ReportRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomHelper {


    /**
     * Returns the first child of the first PageEntry that HomePageDataMgr holds for the live-room
     * type under an XOR-decoded key, or null when the list, that entry or its children are null or
     * empty.
     */
    public static GameItem getLiveRoom() {
        String tag = HomePageDataMgr.TAG;
        // 异或解码分类 key
        byte[] keyBytes = {-73};
        // One masked byte and a two-byte key: the loop runs once and only key[0] is applied.
        byte[] xorKey = {-122, -56};
        int i = 0;
        int j = 0;
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            keyBytes[i] ^= xorKey[j];
            i++;
            j++;
        }
        ArrayList<PageEntry> pageEntries = HomePageDataMgr.Holder.INSTANCE.getEntries(HomePageDataMgr.DataType.LIVE_ROOM, new String(keyBytes, StandardCharsets.UTF_8));
        GameItem gameItem = null;
        if (pageEntries != null && pageEntries.size() > 0) {
            PageEntry entry = pageEntries.get(0);
            if (entry != null && entry.children != null && entry.children.size() > 0) {
                gameItem = entry.children.get(0);
            }
        }
        return gameItem;
    }

    /**
     * obj must be a RoomProto.RoomResponse or the cast throws; the callback passed to the request
     * decides which room opens.
     */
    public static void requestLiveRoom(Activity activity, int adapterType, Object obj) {
        RoomProto.RoomResponse rsp = (RoomProto.RoomResponse) obj;
        ReportRequest reportRequest = new ReportRequest(9056, 1, 1, rsp.payload, new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                GameItem itemObj = null;
                // Status 1 marks success here; any other status, a null result or a result that is
                // not a JSONObject goes straight to the cached fallback.
                if (status == 1 && result != null && result instanceof JSONObject) {
                    JSONObject object = (JSONObject) result;
                    byte[] dataBytes = {};
                    byte[] dataKey = {5, -98};
                    // General form of the XOR loop: the key index wraps at the key length, so for
                    // a five-byte input the key bytes are applied as 0, 1, 0, 1, 0.
                    int dataLength = dataBytes.length;
                    int dataKeyLength = dataKey.length;
                    int n = 0;
                    int k = 0;
                    while (n < dataLength) {
                        if (k >= dataKeyLength) {
                            k = 0;
                        }
                        dataBytes[n] ^= dataKey[k];
                        n++;
                        k++;
                    }
                    // optJSONObject returns null for a missing or non-object field, which leads to
                    // the fallback instead of throwing.
                    object = object.optJSONObject(new String(dataBytes, StandardCharsets.UTF_8));
                    if (object != null) {
                        byte[] listBytes = {};
                        byte[] listKey = {42, 98};
                        int listLength = listBytes.length;
                        int listKeyLength = listKey.length;
                        int p = 0;
                        int q = 0;
                        while (p < listLength) {
                            if (q >= listKeyLength) {
                                q = 0;
                            }
                            listBytes[p] ^= listKey[q];
                            p++;
                            q++;
                        }
                        JSONArray itemArray = object.optJSONArray(new String(listBytes, StandardCharsets.UTF_8));
                        if (itemArray != null && itemArray.length() > 0) {
                            // The count is capped at 1, so only the first array element is parsed;
                            // with three elements, length is 1 and only index 0 is read.
                            int length = itemArray.length() <= 1 ? itemArray.length() : 1;
                            for (int i = 0; i < length; i++) {
                                itemObj = GameItem.fromJson(itemArray.optJSONObject(i));
                            }
                        }
                    }
                    // A reply that parses but yields no item, such as one with an empty array,
                    // also falls back to the cached home-page room.
                    if (itemObj == null) {
                        itemObj = getLiveRoom();
                    }
                } else {
                    itemObj = getLiveRoom();
                }
                if (itemObj == null) {
                    return;
                }
                // Checked before posting so that a finishing or destroyed activity is not used to
                // start the room; the Runnable itself only re-checks for null.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    final GameItem item = itemObj;
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            GameItem item1 = item;
                            if (activity != null && item1 != null) {
                                ((AppServiceImpl) AppManager.service).startLiveRoomWithBitmap(activity, item, null, null, -1,
                                        (byte) 0b111, (byte) 0b111);
                            }
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(reportRequest);
    }
}
