/*
 * Describes a signed API request that uploads a grid layout of participant tiles. The constructor
 * stores the token, tile list, tile size, layout, remark, selected index and callback. getUrl
 * appends a decoded path to the base URL. getHeaders pads and reorders a copy of the tiles so the
 * chosen one sits at the main slot, then serialises the running tiles with their geometry into a
 * JSON array and puts it into the headers with the token. parseStatus returns 1 on success or 2 on
 * failure and stores a result object in tag.
 */
package app.request3;

import android.text.TextUtils;

import ad.template.Ad;

import app.audience.EmojiPreviewQueue;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.vcall.ui2.ItemsRequest;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridUploadRequest extends ApiClient.BaseRequest {

    public String token;
    public boolean reversed;

    public int beamWidth;

    public int beamHeight;

    public List<EmojiPreviewQueue> beams;

    public Ad layout;

    public String remark;

    /**
     * A negative value means no explicit selection. getHeaders then falls back to layout.position
     * and leaves out the per-tile selected-index field.
     */
    public int selectedIndex;



    /**
     * b goes to BaseRequest unchanged, and every instance is marked for signing regardless of the
     * arguments.
     */
    public GridUploadRequest(boolean b, String token, int beamWidth, int beamHeight, List<EmojiPreviewQueue> beams, Ad layout, String remark, int selectedIndex, ResultCallback callback, boolean reversed) {
        super(b);
        this.token = token;
        this.beams = beams;
        this.beamWidth = beamWidth;
        this.beamHeight = beamHeight;
        this.layout = layout;
        this.remark = remark;
        this.selectedIndex = selectedIndex;
        this.reversed = reversed;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the endpoint path
        byte[] path = {};
        byte[] key = {-116, -43};
        // Path bytes are XORed with the two key bytes in turn, with k wrapping to 0 after the
        // second.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        JSONArray beamList = new JSONArray();
        // The slot to move is selectedIndex when it is 0 or more, otherwise layout.position. For
        // example, a position of 3 with selectedIndex -1 gives 3, and selectedIndex 5 gives 5.
        int index = layout.position;
        if (selectedIndex >= 0) {
            index = selectedIndex;
        }
        // The copy lets padding and reordering happen without changing the caller's beams list.
        ArrayList<EmojiPreviewQueue> previewQueues = new ArrayList<>();
        previewQueues.addAll(beams);

        // Pads with empty queues up to the larger of the nine-mode maximum and
        // layout.elementCount; for example, 4 beams with a cap of 9 get 5 empty queues.
        // remove(index) therefore works for any index below that cap.
        int cap = Math.max(Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum(), layout.elementCount);
        if (previewQueues.size() < cap) {
            int offset = previewQueues.size();
            for (int i = 0; i < cap - offset; i++) {
                previewQueues.add(new EmojiPreviewQueue());
            }
        }

        // Moves the chosen tile to Beam9DimensUtils.mainPosition. For example, if mainPosition is
        // 0 and index is 3, tile 3 becomes first and tiles 0 to 2 shift up by one.
        EmojiPreviewQueue showCallPopupWindow = previewQueues.remove(index);
        previewQueues.add(Beam9DimensUtils.mainPosition, showCallPopupWindow);
        if (previewQueues.size() > 0) {
            for (int i = 0; i < previewQueues.size(); i++) {
                EmojiPreviewQueue obj = previewQueues.get(i);
                // Only tiles that are running and have a user are written, but i stays the tile's
                // slot after reordering, so slot numbers in the array can have gaps.
                if (obj != null && obj.running && obj.user != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-116, -42}), obj.user.imageUrl);
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), beamWidth);
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), beamHeight);
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), obj.visible ? 1 : 0);
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i);
                        // The left, top, width and height come from getBeamRect for this slot, so
                        // the geometry follows the reordered position rather than the caller's
                        // order.
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.getBeamRect(i).left);
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.getBeamRect(i).top);
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.getBeamRect(i).width());
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.getBeamRect(i).height());
                        jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), obj.lastTime);

                        // The remark is added to every written tile, but only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(remark)) {
                            jsonObject.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), remark);
                        }

                        if (selectedIndex >= 0) {
                            jsonObject.put( CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), selectedIndex);
                        }
                        beamList.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        header.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token);
        // This header is added only when the moved tile is ready, and reversed picks which of the
        // two values it gets.
        if (showCallPopupWindow.ready) {
            header.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), !reversed ?
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        header.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), beamList.toString());
        // The chosen index is what is checked here, while selectedIndex is the value passed to
        // ViewHelper.appendAndPut.
        if (index >= 0) {
            ViewHelper.appendAndPut(new StringBuilder(), selectedIndex, "", header, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        AppUtils.logWithTag(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + beamList.toString());
        return header;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty response counts as failure, code 2.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        // XOR-decode the log tag and the log message prefix
        byte[] tagBytes = {};
        byte[] tagKey = {41, -43};
        for (int i = 0, k = 0; i < 14; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        String logTag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] prefixBytes = {};
        byte[] prefixKey = {21, 91};
        for (int i = 0, k = 0; i < 20; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        // The log line is a decoded prefix followed by the raw response text.
        AppUtils.logWithTag(logTag, new String(prefixBytes, StandardCharsets.UTF_8) + response);

        try {
            ItemsRequest.ItemsParams resp = new ItemsRequest.ItemsParams();
            // Success needs only that the response parses as a JSON object. tag then receives a
            // new ItemsParams, and any JSONException gives 2.
            JSONObject obj = new JSONObject(response);
            tag = resp;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
