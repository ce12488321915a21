/*
 * Builds a signed request for the comments of one dynamic and turns the JSON reply into a Result2
 * holding the total, the cursor and the parsed CommentBean list. The constructor stores the
 * dynamic id and source type, and getSecret packs both into an encoded parameter map. getUrl
 * appends a fixed path to the shared base URL. parseStatus returns 1 and stores the result in tag
 * only when the status is 200 and the reply list has entries; otherwise it returns 2. Each
 * comment, and each reply inside it, also gets a mention map parsed from the raw JSON text of that
 * item.
 */
package api.request4;

import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.CommentReplayBean;
import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.follow.bean.DynamicBean;
import com.google.gson.Gson;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.text.TextBuilder;
import app.connection.FileLogger;

/**
 * Comment list API
 */
public class CommentListRequest extends ApiClient.BaseRequest {

    /**
     * Identifies the dynamic whose comments are requested; getSecret sends it as the first of two
     * signed parameters.
     */
    public String dynamicId = "";
    /**
     * Sent by getSecret as the second signed parameter, next to dynamicId.
     */
    public String sourceType = "";
    /**
     * A single Gson instance is reused to map every list item of a reply.
     */
    public final Gson gson = new Gson();

    /**
     * Both values must be in place before the request is sent, because getSecret reads them from
     * the fields; signRequest is switched on here.
     */
    public CommentListRequest(String dynamicId, String sourceType, ResultCallback callback) {
        super(false);
        this.sourceType = sourceType;
        this.dynamicId = dynamicId;
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * Yields 1 with tag set to a Result2, or 2 for a non-200 status, an absent or empty list, or
     * any exception. tag is written only on the success path.
     */
    @Override
    public int parseStatus(String script) {
        try {
            JSONObject jSONObject = new JSONObject(script);
            // optInt gives 0 when the status field is missing, so such a reply takes the failure
            // branch.
            int keyStatusCode = jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[]{47, 37, 61, 37, 41, 34}, new byte[]{92, 81}));
            if (keyStatusCode == 200) {
                // getInt throws when the total field is missing or not a number, which lands in
                // the catch block and returns 2.
                int keyTotalCount = jSONObject.getInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                jSONObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                String keyTotalCursor = jSONObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                JSONArray keyTotalList = jSONObject.optJSONArray(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                Result2 result2 = new Result2();
                result2.total = keyTotalCount;
                result2.cursor = keyTotalCursor;

                // An absent or empty list is reported as failure (2), not as an empty result.
                if (keyTotalList != null && keyTotalList.length() > 0) {
                    ArrayList<CommentBean> param2Item = new ArrayList<>();
                    for (int i = 0; i < keyTotalList.length(); i++) {
                        // The item is read back as text so Gson can map it and parseAtJson can
                        // read the very same text for mentions.
                        String itemJson = keyTotalList.optString(i);
                        CommentBean commentBean = gson.fromJson(itemJson, CommentBean.class);

                        // Items that Gson maps to null are dropped, so comments can hold fewer
                        // entries than the reply list.
                        if (commentBean != null) {
                            Map<String, JSONArray> atMap = DynamicBean.parseAtJson(itemJson);
                            commentBean.setmAtMap(atMap);
                            CommentReplayBean replayBean = commentBean.getReply_list();

                            if (replayBean != null) {
                                LinkedList<CommentReplayInfo> replayInfoLinkedList = replayBean.getData();

                                // Reply mention maps are filled only when the bean already holds
                                // at least one reply.
                                if (replayInfoLinkedList != null && replayInfoLinkedList.size() > 0) {
                                    // getJSONObject throws when the item is not a JSON object,
                                    // which ends the whole parse with 2.
                                    JSONObject param3Item = keyTotalList.getJSONObject(i);
                                    // Recovers a field name by XORing each byte with the two-byte
                                    // key, resetting the key index to 0 once it passes the end;
                                    // for example, byte 3 is XORed with key byte 1.
                                    byte[] _tmpDecodeBytes = {};
                                    byte[] _tmpKeyBytes = {63, 115};
                                    int _retLength = _tmpDecodeBytes.length;
                                    int _kLength = _tmpKeyBytes.length;
                                    int _i = 0;
                                    int _k = 0;
                                    while (_i < _retLength) {
                                        if (_k >= _kLength) {
                                            _k = 0;
                                        }

                                        _tmpDecodeBytes[_i] = (byte) (_tmpDecodeBytes[_i] ^ _tmpKeyBytes[_k]);
                                        _i++;
                                        _k++;
                                    }
                                    JSONObject replayObj = param3Item.optJSONObject(new String(_tmpDecodeBytes, StandardCharsets.UTF_8));

                                    // Same XOR scheme with a different key; the result names the
                                    // array of raw replies inside the reply object.
                                    byte[] _tmpDecodeBytes2 = {};
                                    byte[] _tmpKeyBytes2 = {89, -25};
                                    int _retLength2 = _tmpDecodeBytes2.length;
                                    int _kLength2 = _tmpKeyBytes2.length;
                                    int _i2 = 0;
                                    int _k2 = 0;
                                    while (_i2 < _retLength2) {
                                        if (_k2 >= _kLength2) {
                                            _k2 = 0;
                                        }

                                        _tmpDecodeBytes2[_i2] = (byte) (_tmpDecodeBytes2[_i2] ^ _tmpKeyBytes2[_k2]);
                                        _i2++;
                                        _k2++;
                                    }
                                    JSONArray replayArr = replayObj.optJSONArray(new String(_tmpDecodeBytes2, StandardCharsets.UTF_8));

                                    // Replies are matched to raw array entries by position, so the
                                    // u-th bean gets the mentions parsed from the u-th raw reply.
                                    for (int u = 0; u < replayInfoLinkedList.size(); u++) {
                                        CommentReplayInfo replayInfo = replayInfoLinkedList.get(u);
                                        String keyNumData = replayArr.optString(u);

                                        Map<String, JSONArray> atMap2 = DynamicBean.parseAtJson(keyNumData);
                                        replayInfo.setmAtMap(atMap2);
                                    }
                                }
                            }

                            // Only non-null beans are added, after their mention maps have been
                            // set.
                            param2Item.add(commentBean);
                        }
                    }
                    result2.comments = param2Item;
                } else {
                    return 2;
                }
                // tag is assigned just before returning 1, so a failed parse never leaves a
                // partial result behind.
                this.tag = result2;
                return 1;
            } else {
                return 2;
            }
        } catch (Exception e2) {
            String logTag = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})).append(e2);
            FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(AppUtils.xorDecoder, new byte[]{}, new byte[]{}, builder, script));
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The result is the shared base URL followed by a fixed path, recovered with the same XOR
        // scheme as the field names.
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getBaseUrl());
        byte[] _tmpDecodeBytes = {};
        byte[] _tmpKeyBytes = {-101, -123};
        int _retLength = _tmpDecodeBytes.length;
        int _kLength = _tmpKeyBytes.length;
        int _i = 0;
        int _k = 0;
        while (_i < _retLength) {
            if (_k >= _kLength) {
                _k = 0;
            }

            _tmpDecodeBytes[_i] = (byte) (_tmpDecodeBytes[_i] ^ _tmpKeyBytes[_k]);
            _i++;
            _k++;
        }

        builder.append(new String(_tmpDecodeBytes, StandardCharsets.UTF_8));
        return builder.toString();
    }

    @Override
    public String getSecret() {
        // Maps two recovered keys to dynamicId and sourceType, then returns ParamEncoder's
        // encoding of the map.
        HashMap<String, String> deson = new HashMap<>();
        byte[] _tmpDecodeBytes = {};
        byte[] _tmpKeyBytes = {4, -55};
        int _retLength = _tmpDecodeBytes.length;
        int _kLength = _tmpKeyBytes.length;
        int _i = 0;
        int _k = 0;
        while (_i < _retLength) {
            if (_k >= _kLength) {
                _k = 0;
            }

            _tmpDecodeBytes[_i] = (byte) (_tmpDecodeBytes[_i] ^ _tmpKeyBytes[_k]);
            _i++;
            _k++;
        }

        deson.put(new String(_tmpDecodeBytes, StandardCharsets.UTF_8), dynamicId);

        byte[] _tmpDecodeBytes2 = {};
        byte[] _tmpKeyBytes2 = {22, 35};
        int _retLength2 = _tmpDecodeBytes2.length;
        int _kLength2 = _tmpKeyBytes2.length;
        int _i2 = 0;
        int _k2 = 0;
        while (_i2 < _retLength2) {
            if (_k2 >= _kLength2) {
                _k2 = 0;
            }

            _tmpDecodeBytes2[_i2] = (byte) (_tmpDecodeBytes2[_i2] ^ _tmpKeyBytes2[_k2]);
            _i2++;
            _k2++;
        }
        deson.put(new String(_tmpDecodeBytes2, StandardCharsets.UTF_8), sourceType);
        return ParamEncoder.encode(deson);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, so this request adds no headers of its own.
        return null;
    }

    /**
     * Parsed response data.
     */
    public static class Result2 {
        /**
         * Total count as read from the reply.
         */
        public int total;
        /**
         * Cursor read with optString, so a missing cursor does not fail the parse.
         */
        public String cursor;
        /**
         * Filled only on the success path, with the non-null comment beans in reply order.
         */
        public ArrayList<CommentBean> comments;
    }
}
