/*
 * Parses a paged list response on the calling thread into PayloadData.PayloadInfo items. It then
 * posts a ResultRunnable carrying a HomePageRequester.LoadResult to the handler. Unlike the other
 * listeners it never consults HomeDataLoader and never builds a Message, so only the callback
 * calls run on the handler's thread. Status 1 means success; any other status yields a result with
 * null data.
 */
package app.home2;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.Strings;
import app.media2.JsonResultCallback;
import app.home.tab.ResultCallback;

public class ResultListener
        implements JsonResultCallback {

    public final HomePageRequester owner;
    public final Handler handler;
    public final boolean allowAdd;
    public final ResultCallback callback;

    public ResultListener(HomePageRequester js, Handler handler, boolean allowAdd, ResultCallback callback) {
        this.owner = js;
        this.handler = handler;
        this.allowAdd = allowAdd;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object response) {
        // With no handler nothing is parsed or delivered.
        if (this.handler != null) {
            boolean refresh = this.allowAdd;
            HomePageRequester.LoadResult moreData = null;
            ArrayList<PayloadData.PayloadInfo> items = null;
            // Any status other than 1 gives a result with refresh copied and data left null, so a
            // failure shows as null data rather than as an empty list.
            if (status != 1) {
                moreData = new HomePageRequester.LoadResult();
                moreData.refresh = refresh;
                moreData.data = items;
            } else {
                // On success data is a non-null list even when the response is null or parsing
                // throws, so an empty page arrives as an empty list.
                items = new ArrayList<>();
                moreData = new HomePageRequester.LoadResult();
                if (response != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) response;
                        // The nested object holds the paging flag and the item array, while
                        // moreUrl is read from the top-level object and copied into every item of
                        // the page.
                        JSONObject dataJO = jsonObject.optJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{(byte) 47, (byte) -127}));
                        String moreUrl = ((JSONObject) response).optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                        if (dataJO != null) {
                            // hasMore is true only when the field equals exactly 1; a missing
                            // field reads as 0 and gives false.
                            moreData.hasMore = dataJO.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{})) == 1;
                            JSONArray listArray = dataJO.optJSONArray(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                            // If the array is absent, optJSONArray returns null and the length
                            // call throws; the catch below then keeps the items built so far.
                            for (int ki = 0; ki < listArray.length(); ki++) {
                                JSONObject dataJO2 = listArray.optJSONObject(ki);
                                // Each opt call returns a default (empty string, 0 or 0L) for a
                                // missing key, so absent fields become defaults instead of errors.
                                String contentUrl = dataJO2.optString(Strings.tableL.decode(new byte[]{}, new byte[]{(byte) 49, (byte) 56}));
                                String itemNavigate = dataJO2.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                int maxBrowse = dataJO2.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                String contentGo = dataJO2.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                int isTop = dataJO2.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                int cut = dataJO2.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                String digns = dataJO2.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                int itemStatus = dataJO2.optInt(Strings.tableL.decode(new byte[]{(byte) -47, (byte) 101, (byte) -38}, new byte[]{}));
                                String desc = dataJO2.optString(Strings.tableL.decode(new byte[]{(byte) -50, (byte) -20, (byte) -33}, new byte[]{}));
                                int memIns = dataJO2.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                int memNone = dataJO2.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                String row64 = dataJO2.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                String tagStr = dataJO2.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));

                                long createTime = dataJO2.optLong(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                                // Every parsed field is copied one to one onto a new item; moreUrl
                                // is the same for all items in this response.
                                PayloadData.PayloadInfo vo = new PayloadData.PayloadInfo();
                                vo.contentUrl = contentUrl;
                                vo.itemNavigate = itemNavigate;
                                vo.desc = desc;
                                vo.status = itemStatus;
                                vo.maxBrowse = maxBrowse;
                                vo.contentGo = contentGo;
                                vo.isTop = isTop;
                                vo.digns = digns;
                                vo.createTime = createTime;
                                vo.cut = cut;
                                vo.memNone = memNone;
                                vo.memIns = memIns;
                                vo.row64 = row64;
                                vo.tag = tagStr;
                                vo.moreUrl = moreUrl;
                                items.add(vo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // refresh and data are set after the try, so they are filled whatever the parse
                // outcome.
                moreData.refresh = refresh;
                moreData.data = items;
            }
            this.handler.post(new ResultRunnable(this, moreData));
        }
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // Status 5 is not 1, so a JSON callback always yields a result with null data.
        onResult(5, null);
    }
}
