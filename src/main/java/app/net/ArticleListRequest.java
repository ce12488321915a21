/*
 * Builds a request whose response is parsed into one flat list of LiveTaskItem objects, stored in
 * an ArticleListResult on tag. parseStatus reads the JSON root, pulls out an array of groups and
 * hands it to parseArticles. parseArticles walks each group's item array, fills an item from its
 * fields and attaches type-specific data for types 18, 20, 26, 30, 34 and 58. getUrl appends a
 * path to AppConstants.getBaseUrl(), getHeaders sends value under one header, and getSecret
 * returns null. parseStatus returns 1 when a list was built and 2 otherwise.
 */
package app.net;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.live.model.ExtraInfo;
import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import model3.TaskStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListRequest extends ApiClient.BaseRequest {
    /**
     * Sent by getHeaders as the value of its single header; set by the constructor.
     */
    public String value;

    public ArticleListRequest(String value, ResultCallback callback) {
        super(true);
        this.value = value;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        // A null or empty body skips parsing and falls through to the failure code 2.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject root = new JSONObject(result);
                // keys are stored XOR-encoded and decoded in place
                byte[] rowsData = {};
                byte[] rowsKey = {-67, -87};
                // The key index restarts at 0 once it reaches the key length, so the two key bytes
                // alternate: byte 0 uses rowsKey[0], byte 1 uses rowsKey[1], and byte 2 uses
                // rowsKey[0] again. Every key in this class goes through a loop of the same shape.
                for (int pos = 0, keyPos = 0; pos < rowsData.length; pos++, keyPos++) {
                    if (keyPos >= rowsKey.length) {
                        keyPos = 0;
                    }
                    rowsData[pos] ^= rowsKey[keyPos];
                }
                // optJSONArray yields null when the key is missing or does not hold an array;
                // parseArticles turns that into null, and this method then reports 2.
                JSONArray bRows = root.optJSONArray(
                        new String(rowsData, StandardCharsets.UTF_8));
                ArticleListResult session = new ArticleListResult();
                byte[] totalData = {};
                byte[] totalKey = {-54, 68};
                for (int pos = 0, keyPos = 0; pos < totalData.length; pos++, keyPos++) {
                    if (keyPos >= totalKey.length) {
                        keyPos = 0;
                    }
                    totalData[pos] ^= totalKey[keyPos];
                }
                root.optInt(new String(totalData, StandardCharsets.UTF_8), 0);
                session.articles = parseArticles(bRows);
                // Only a null list counts as failure; a non-null list that ended up empty after
                // filtering still sets tag and returns 1.
                if (session.articles != null) {
                    this.tag = session;
                    return 1;
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and then handled like any other failure, returning 2.
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * Flattens the groups into one list, in group order and then item order. Returns null for a
     * null or empty input array. Otherwise it returns a list that may be empty, because groups and
     * items can be filtered out below.
     */
    public final ArrayList<LiveTaskItem> parseArticles(JSONArray articles) {
        if (articles == null || articles.length() <= 0) {
            return null;
        }
        ArrayList<LiveTaskItem> allArticles = new ArrayList<>();
        allArticles.clear();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject jGroup = articles.optJSONObject(i);
            String groupName = null;
            ArrayList<LiveTaskItem> tasksInGroup = null;
            // A group slot that is not a JSON object leaves groupName and tasksInGroup null, so
            // the check after this block drops it.
            if (jGroup != null) {
                byte[] nameData = {};
                byte[] nameKey = {-52, -21};
                for (int pos = 0, keyPos = 0; pos < nameData.length; pos++, keyPos++) {
                    if (keyPos >= nameKey.length) {
                        keyPos = 0;
                    }
                    nameData[pos] ^= nameKey[keyPos];
                }
                groupName = jGroup.optString(
                        new String(nameData, StandardCharsets.UTF_8), "");
                byte[] itemsData = {};
                byte[] itemsKey = {96, 101};
                for (int pos = 0, keyPos = 0; pos < itemsData.length; pos++, keyPos++) {
                    if (keyPos >= itemsKey.length) {
                        keyPos = 0;
                    }
                    itemsData[pos] ^= itemsKey[keyPos];
                }
                JSONArray groupItems = jGroup.optJSONArray(
                        new String(itemsData, StandardCharsets.UTF_8));
                // A missing or empty item array leaves tasksInGroup null, which also drops the
                // group.
                if (groupItems != null && groupItems.length() > 0) {
                    tasksInGroup = new ArrayList<>();
                    for (int j = 0; j < groupItems.length(); j++) {
                        JSONObject jItem = groupItems.optJSONObject(j);
                        // Entries in the item array that are not objects are skipped silently.
                        if (jItem != null) {
                            // Each missing key falls back to the default given in its read: -1 for
                            // sortOrder, maxCount and level, 1 for enabled, and 0 or an empty
                            // string for the rest.
                            LiveTaskItem item = new LiveTaskItem();
                            item.title = jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{-107, -89}, new byte[]{}), "");
                            item.subtitle = jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), "");
                            item.url = jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), "");
                            item.desc = jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), "");
                            item.rewardCount = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0);
                            item.type = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0);
                            item.sortOrder = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), -1);
                            jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0);
                            item.progress = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0);
                            item.remainingSeconds = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0);
                            item.enabled = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 1);
                            item.maxCount = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), -1);
                            item.status = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0);
                            item.tag = jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), "");
                            item.expireTime = jItem.optLong(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), 0L);
                            item.level = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}), -1);
                            jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            // These reads pass no default, so org.json supplies its own: an empty
                            // string for optString and 0 for optInt and optLong.
                            item.icon = jItem.optString(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            item.weight = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            item.badge = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            item.bonusTime = jItem.optLong(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            // score is assigned only when the key exists, so an absent key leaves
                            // the value LiveTaskItem starts with rather than 0.
                            if (jItem.has(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                                item.score = jItem.optInt(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                            }
                            item.flags = jItem.optInt(ChatUtils.decoderE.decode(
                                    new byte[]{}, new byte[]{}));
                            JSONObject jExtra = jItem.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            // type-specific extra data
                            if (jExtra != null) {
                                // The switch only runs when the extra object exists; types other
                                // than 18 and 26 leave the item unchanged here.
                                switch (item.type) {
                                    case 18:
                                        // For type 18, the subtitle read from the item is
                                        // overwritten by the one in the extra object, and a new
                                        // TaskExtra is attached.
                                        LiveTaskItem.TaskExtra extra = new LiveTaskItem.TaskExtra();
                                        jExtra.optInt(ChatUtils.decoderE.decode(
                                                new byte[]{}, new byte[]{}));
                                        item.subtitle = jExtra.optString(ChatUtils.decoderE.decode(
                                                new byte[]{}, new byte[]{}));
                                        item.extra = extra;
                                        break;
                                    case 26:
                                        item.link = jExtra.optString(ChatUtils.decoderE.decode(
                                                new byte[]{}, new byte[]{}));
                                        break;
                                }
                            }
                            // For type 20, the item is discarded when the info object is missing
                            // or TaskStatus.isValid() rejects it: continue moves to the next j
                            // without adding the item.
                            if (item.type == 20) {
                                JSONObject jInfo = jItem.optJSONObject(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                if (jInfo == null) continue;
                                TaskStatus status = new TaskStatus();
                                status.title = jInfo.optString(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                status.level = jInfo.optInt(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                status.code = jInfo.optInt(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                status.content = jInfo.optString(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                if (!status.isValid()) {
                                    continue;
                                }
                                item.taskInfo = status;
                            }

                            // Type 30 reads the same four status fields but drops the item only
                            // when the object is missing; no validity check is applied.
                            if (item.type == 30) {
                                JSONObject jLsInfo = jItem.optJSONObject(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                if (jLsInfo == null) continue;
                                TaskStatus status = new TaskStatus();
                                status.title = jLsInfo.optString(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                status.level = jLsInfo.optInt(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                status.code = jLsInfo.optInt(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                status.content = jLsInfo.optString(ChatUtils.decoderE.decode(
                                        new byte[]{}, new byte[]{}));
                                item.taskInfo = status;
                            }

                            if (item.type == 34) {
                                // This branch runs whether or not jExtra was found. link and extra
                                // are set only when ExtraInfo.parse returns non-null, and link
                                // takes the parsed title.
                                ExtraInfo extra = ExtraInfo.parse(jExtra);
                                if (extra != null) {
                                    item.link = extra.title;
                                    item.extra = extra;
                                }
                            }

                            if (item.type == 58) {
                                // Type 58 keeps the raw extra JSON object, which is null when the
                                // key was absent.
                                item.extra = jExtra;
                            }
                            tasksInGroup.add(item);
                        }
                    }
                }
            }
            // A group contributes its items only when it has a non-empty name and at least one
            // kept item; the name itself is not stored. Example: the groups [named with 2 items,
            // unnamed with 3, named with none] yield a list of 2.
            if (!TextUtils.isEmpty(groupName) && tasksInGroup != null && tasksInGroup.size() > 0) {
                allArticles.addAll(tasksInGroup);
            }
        }
        return allArticles;
    }

    @Override
    public String getUrl() {
        // The request URL is the base URL followed by a decoded path segment.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {87, 27};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each call builds a new map with one entry, whose value is the value field.
        HashMap<String, String> headers = new HashMap<>();
        byte[] data = {};
        byte[] key = {109, 26};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        headers.put(new String(data, StandardCharsets.UTF_8), value);
        return headers;
    }

    @Override
    public String getSecret() {
        // No secret is supplied for this request.
        return null;
    }

    /**
     * Holder that parseStatus places on tag; articles is non-null whenever it is stored.
     */
    public static class ArticleListResult {
        public ArrayList<LiveTaskItem> articles;
    }
}
