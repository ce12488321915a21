/*
 * Builds a signed request carrying a key, a joined list of names and an int type. A 200 reply is
 * parsed into an AiModelRequest.AiModelResult of TaskStatusInfo entries. During parsing, a version
 * number from the reply is handed to DelayedVersionSetter through MainHandler.post, which later
 * writes it into the current user profile. parseStatus returns 1 with the result in tag, and 2 on
 * empty input, a non-200 status or a JSON error.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.MainHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagListRequest extends ApiClient.BaseRequest {
    public int type;
    public String key;
    public StringBuilder joined = new StringBuilder();

    public TagListRequest(String key, List<String> nameList, int type) {
        super(true);
        this.signRequest = true;
        this.key = key;
        int count = nameList.size();

        // Joins names as JoinedListRequest does: a separator between neighbours only, so ["x","y"]
        // gives x, separator, y.
        for (int i=0 ; i<nameList.size() ; i++){
            joined.append(nameList.get(i));
            if (i!=nameList.size()-1){
                // separator is stored XOR-masked
                byte[] separator = {-112};
                byte[] mask = {-68, 110};
                // A single byte is unmasked with mask[0]; the wrap check never triggers here.
                for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    separator[pos] ^= mask[keyPos];
                }
                joined.append(new String(separator, StandardCharsets.UTF_8));
            }
        }

        // type is read later by getSecret.
        this.type = type;
    }

    @Override
    public String buildUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is stored XOR-masked
        byte[] path = {};
        byte[] mask = {-21, -55};
        for (int pos = 0, keyPos = 0; pos < path.length; pos++, keyPos++) {
            if (keyPos >= mask.length) {
                keyPos = 0;
            }
            path[pos] ^= mask[keyPos];
        }
        return baseUrl+new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String,String> bodyMap = new HashMap<>();
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}),
                joined.toString());
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}),
                key);
        String typeKey = CosClient.decoderE.decode(new byte[]{}, new byte[]{});
        // Unlike key and the joined names, the int type is not put into the map directly; it goes
        // through ViewHelper.appendAndPut, together with the map and its field name.
        ViewHelper.appendAndPut(new StringBuilder(), type, "", bodyMap, typeKey);
        return ParamEncoder.encode(bodyMap);
    }

    @Override
    public int parseStatus(String s) {
        if (TextUtils.isEmpty(s)){
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A missing status reads as 0 and fails the 200 test.
            int statusCode = jsonObject.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{120,-16}));
            if (statusCode==200){
                JSONObject data = jsonObject.optJSONObject(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                AiModelRequest.AiModelResult result = new AiModelRequest.AiModelResult();
                if (data!=null){
                    // The default 0 passes the version >= 0 test, so a reply without a version
                    // still posts a setter with 0; only a negative value skips it.
                    int version =data.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), 0);
                    if (version>=0){
                        // The profile write is not done here. It runs later, when MainHandler
                        // executes the posted DelayedVersionSetter.
                        MainHandler.post(new DelayedVersionSetter(version));
                    }
                    JSONArray items = data.optJSONArray(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));

                    // A missing or empty items array leaves result.items empty, but the call still
                    // returns 1.
                    if (items!=null && items.length()>0){
                        for (int i=0;i<items.length();i++){
                            JSONObject itemTmp = items.optJSONObject(i);
                            byte[] keyName = {};
                            byte[] keyMask = {54, -112};
                            // The mask index alternates between keyMask[0] and keyMask[1] as pos
                            // advances.
                            for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                                if (keyPos >= 2) {
                                    keyPos = 0;
                                }
                                keyName[pos] ^= keyMask[keyPos];
                            }
                            String key = itemTmp.optString(new String(keyName, StandardCharsets.UTF_8));
                            ArrayList<String> tags = new ArrayList<>();
                            byte[] tagsName = {};
                            byte[] tagsMask = {-6, 88};
                            for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
                                if (keyPos >= 2) {
                                    keyPos = 0;
                                }
                                tagsName[pos] ^= tagsMask[keyPos];
                            }
                            JSONArray tagsTmp = itemTmp.optJSONArray(new String(tagsName, StandardCharsets.UTF_8));
                            // Without a tags array the entry gets an empty list, never null.
                            if (tagsTmp!=null){
                                for (int j=0;j<tagsTmp.length();j++){
                                    tags.add(tagsTmp.optString(j));
                                }
                            }
                            String title = itemTmp.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{36,-128}));
                            String url = itemTmp.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                            // Status and index both default to 0 when absent.
                            int status = itemTmp.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), 0);
                            int index = itemTmp.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), 0);

                            TaskStatusInfo taskStatusInfo = new TaskStatusInfo(key);
                            taskStatusInfo.title = title;
                            taskStatusInfo.url = url;
                            taskStatusInfo.status = status;
                            taskStatusInfo.tags = tags;
                            // Every entry built from this reply gets type 1 and level 2, whatever
                            // the server sends.
                            taskStatusInfo.type = 1;
                            taskStatusInfo.level = 2;
                            taskStatusInfo.index = index;

                            result.items.add(taskStatusInfo);
                        }
                    }
                }
                // On status 200, tag holds the result, which may have no items.
                this.tag = result;
                return 1;
            }
        }catch (JSONException e){}
        return 2;
    }
}
