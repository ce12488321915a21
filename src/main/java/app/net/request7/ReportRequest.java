/*
 * Signed request that submits a report made of a numeric type and free-text content, and on a 200
 * reply stores RoomInfoResponse.parseTitled of the data object in tag. getSecret puts three
 * entries into a map: the type as a decimal string, a fixed subject whose key and value both come
 * from decoderC, and the content. It then returns ParamEncoder.encode of that map. Member names in
 * parseStatus and the URL path are built with inline XOR loops over masked bytes.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.chatcall.model.RoomInfoResponse;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;

public class ReportRequest extends ApiClient.BaseRequest {

    /**
     * Read by getSecret when the request is encoded, so both public fields can still be changed
     * after construction.
     */
    public int type;
    public String content;

    public ReportRequest(int rType, String comment) {
        super(true);
        type = rType;
        content = comment;
        this.signRequest = true;
    }

    // Returns 1 when the response was parsed, 2 otherwise.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(body);

            byte[] codeKey = new byte[0];
            byte[] codeMask = new byte[]{74, 63};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            // Only an exact 200 proceeds; a missing code reads as 0.
            if (root.optInt(new String(codeKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = new byte[0];
                byte[] dataMask = new byte[]{110, 7};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                JSONObject data = root.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                // A missing or non-object data member fails even though the code was 200.
                if (data == null) {
                    return 2;
                }
                tag = RoomInfoResponse.parseTitled(data);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
        }
        // Reached only when JSON parsing threw, because every other path returns earlier.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathKey = new byte[0];
        byte[] pathMask = new byte[]{-66, 6};
        for (int i = 0, j = 0; i < pathKey.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathKey[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();

        byte[] typeKey = new byte[0];
        XorCodec decoderC = ChatUtils.decoderC;
        byte[] typeMask = new byte[0];
        // String.valueOf turns the int into its decimal form, so a type of 3 becomes "3".
        paramList.put(decoderC.decode(typeKey, typeMask), String.valueOf(type));

        byte[] subjectKey = new byte[0];
        byte[] subjectMask = new byte[0];
        byte[] subjectValueKey = new byte[0];
        byte[] subjectValueMask = new byte[0];
        // Both the key and the value of this entry come from fixed bytes run through decoderC, so
        // the entry is the same for every report.
        paramList.put(decoderC.decode(subjectKey, subjectMask), decoderC.decode(subjectValueKey, subjectValueMask));

        byte[] contentKey = new byte[0];
        byte[] contentMask = new byte[0];
        // content is stored as given; a null comment goes into the map as a null value, which
        // HashMap accepts.
        paramList.put(decoderC.decode(contentKey, contentMask), content);

        return ParamEncoder.encode(paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
