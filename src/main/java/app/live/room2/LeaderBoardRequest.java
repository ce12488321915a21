/*
 * Fetches a room's contribution leaderboard for one user and turns the JSON reply into a
 * LeaderBoardInfo. The constructor stores the room and user ids and a callback. getUrl appends a
 * decoded path to the base URL, getSecret packs the two ids as encoded parameters, and parseStatus
 * converts the response body. parseStatus returns 1 only when the body parses, carries code 200
 * and has a data object; in that case it attaches the built LeaderBoardInfo with setTag. Every
 * other outcome returns 2.
 */
package app.live.room2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.payload.Summary;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.app.immsg.bean.BoxInfo;
import com.app.immsg.bean.ContributionUserInfo;
import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.bean.PKInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSecret reads roomId and uId each time it is called, so a change to either public field after
 * construction shows up in the next encoded parameter string.
 */
public class LeaderBoardRequest extends ApiClient.BaseRequest {
    public String roomId;
    public String uId;

    static {
        // XOR-decodes a string constant with a repeating key; the result is discarded
        byte[] bArr = new byte[0];
        byte[] bArr2 = {25, -128};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        // The key index i2 wraps to 0 when it reaches the key length. With this two-byte key, byte
        // 0 uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again; the loop runs once per
        // data byte.
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * Passes false to the base constructor and always marks the request for signing. A null
     * callback is replaced by a NoOpCallback bound to this request, so the callback field is never
     * left null.
     */
    public LeaderBoardRequest(String str, String str2, ResultCallback resultCallback) {
        super(false);
        this.roomId = str;
        this.uId = str2;
        this.signRequest = true;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String str) {
        CryptoTables.decodeViaL(new byte[0], new byte[0]);
        CryptoTables.decodeViaL(new byte[0], new byte[0]);
        CryptoTables.decodeViaL(new byte[0], new byte[0]);
        // A null or empty body counts as failure (2) before any JSON parsing is attempted.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only a top-level code of exactly 200 continues. optInt yields 0 when the field is
            // missing or not numeric, so such replies fall through to return 2.
            if (jSONObject.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0])) == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                // A 200 reply without the data object is still treated as a failure.
                if (optJSONObject != null) {
                    ArrayList arrayList = new ArrayList();
                    LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();
                    JSONArray optJSONArray = optJSONObject.optJSONArray(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                    // A missing array leaves userList as an empty list rather than null, so
                    // consumers can iterate it without a null check.
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            // Entries that are not objects make optJSONObject return null and are
                            // skipped, so list positions need not match array indices. In each
                            // kept user, missing numeric fields read as 0 and missing strings as
                            // an empty string.
                            if (optJSONObject2 != null) {
                                ContributionUserInfo contributionUserInfo = new ContributionUserInfo();
                                contributionUserInfo.userId = optJSONObject2.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                contributionUserInfo.nickname = optJSONObject2.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                contributionUserInfo.avatarUrl = optJSONObject2.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                contributionUserInfo.iconUrl = optJSONObject2.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                contributionUserInfo.level = optJSONObject2.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                contributionUserInfo.score = optJSONObject2.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                contributionUserInfo.rank = optJSONObject2.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                arrayList.add(contributionUserInfo);
                            }
                        }
                    }
                    leaderBoardInfo.userList = arrayList;
                    ArrayList arrayList2 = new ArrayList();
                    // Box entries follow the same rules. A missing array gives an empty boxList,
                    // non-object entries are dropped, and an absent threshold or status reads as
                    // 0.
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                    if (optJSONArray2 != null) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            JSONObject optJSONObject3 = optJSONArray2.optJSONObject(i2);
                            if (optJSONObject3 != null) {
                                BoxInfo boxInfo = new BoxInfo();
                                boxInfo.iconUrl = optJSONObject3.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                boxInfo.threshold = optJSONObject3.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                boxInfo.status = optJSONObject3.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                                arrayList2.add(boxInfo);
                            }
                        }
                    }
                    leaderBoardInfo.boxList = arrayList2;
                    JSONObject optJSONObject4 = optJSONObject.optJSONObject(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                    // Without this object, the current-user fields of LeaderBoardInfo are left
                    // untouched rather than reset here.
                    if (optJSONObject4 != null) {
                        leaderBoardInfo.avatarUrl = optJSONObject4.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.nickname = optJSONObject4.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]), "");
                        leaderBoardInfo.userId = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.rank = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.score = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.level = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.gap = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.nextScore = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.iconUrl = optJSONObject4.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.frameUrl = optJSONObject4.optString(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                        leaderBoardInfo.status = optJSONObject4.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                    }
                    JSONObject optJSONObject5 = optJSONObject.optJSONObject(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                    // pkInfo is assigned only when its object is present; otherwise it keeps
                    // whatever LeaderBoardInfo starts with.
                    if (optJSONObject5 != null) {
                        PKInfo pKInfo = new PKInfo();
                        pKInfo.setTitle(optJSONObject5.optString(CryptoTables.decodeViaL(new byte[0], new byte[0])));
                        pKInfo.setStatus(optJSONObject5.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0])));
                        pKInfo.setIcon(optJSONObject5.optString(CryptoTables.decodeViaL(new byte[0], new byte[0])));
                        leaderBoardInfo.pkInfo = pKInfo;
                    }
                    JSONObject optJSONObject6 = optJSONObject.optJSONObject(CryptoTables.decodeViaL(new byte[0], new byte[0]));
                    if (optJSONObject6 != null) {
                        // summary is likewise assigned only when its object exists.
                        Summary summary = new Summary(0);
                        summary.setName(optJSONObject6.optString(CryptoTables.decodeViaL(new byte[0], new byte[0])));
                        summary.setCount(optJSONObject6.optInt(CryptoTables.decodeViaL(new byte[0], new byte[0])));
                        leaderBoardInfo.summary = summary;
                    }
                    // This point is reached only after every optional section has been read. The
                    // whole LeaderBoardInfo is attached in one setTag call, so no failure path
                    // ever tags a partial result.
                    setTag(leaderBoardInfo);
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON from the JSONObject constructor lands here; the trace is printed and
            // the method falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The URL is a plain concatenation of AppConstants.getBaseUrl() and the decoded path, with
        // no separator added between them.
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // XOR-decode the request path with a repeating key
        byte[] bArr = new byte[0];
        byte[] bArr2 = {-88, -62};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, not an empty map, so this request supplies no headers of its own.
        return null;
    }

    @Override
    public String getSecret() {
        // Builds a two-entry map from parameter names to roomId and uId and returns ParamEncoder's
        // encoding of it. HashMap has no defined iteration order, so any ordering in the output
        // comes from ParamEncoder. A null id is stored as a null value.
        HashMap hashMap = new HashMap();
        // XOR-decode the parameter names with repeating keys
        byte[] bArr = new byte[0];
        byte[] bArr2 = {-121, -62};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        hashMap.put(new String(bArr, StandardCharsets.UTF_8), this.roomId);
        byte[] bArr3 = new byte[0];
        byte[] bArr4 = {-23, -64};
        int length3 = bArr3.length;
        int length4 = bArr4.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length3) {
            if (i4 >= length4) {
                i4 = 0;
            }
            bArr3[i3] = (byte) (bArr3[i3] ^ bArr4[i4]);
            i3++;
            i4++;
        }
        hashMap.put(new String(bArr3, StandardCharsets.UTF_8), this.uId);
        return ParamEncoder.encode(hashMap);
    }
}
