/*
 * Parses a profile JSON object into twelve integer settings and a list of AppInfo. The twelve
 * settings are read with optInt, so a missing or non-numeric value becomes 0. value9 through
 * value12 are then copied into the level of the first four AppInfo items, which ties those
 * settings to the order of the JSON array.
 */
package app.ranking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model12.AppInfo;
import app.util.CryptoTables;

public class ProfileData {
    public int assistantFlag;
    public int replyFlag;
    public int remindFlag;
    public int firstRemind;
    public int secondRemind;
    public int thirdRemind;
    public int fourthRemind;
    public int fifthRemind;
    public int value9;
    public int value10;
    public int value11;
    public int value12;
    public List<AppInfo> items;

    /**
     * jsonObject must not be null, since optInt is called on it directly.
     */
    public static ProfileData parse(JSONObject jsonObject) {
        ProfileData data = new ProfileData();
        byte[] h1 = {};
        String k1 = CryptoTables.tableL.decode(h1, new byte[]{});
        data.assistantFlag = jsonObject.optInt(k1);
        byte[] h2 = {};
        String k2 = CryptoTables.tableL.decode(h2, new byte[]{});
        data.replyFlag = jsonObject.optInt(k2);
        byte[] h3 = {};
        String k3 = CryptoTables.tableL.decode(h3, new byte[]{});
        data.remindFlag = jsonObject.optInt(k3);
        byte[] h4 = {};
        String k4 = CryptoTables.tableL.decode(h4, new byte[]{});
        data.firstRemind = jsonObject.optInt(k4);
        byte[] h5 = {};
        String k5 = CryptoTables.tableL.decode(h5, new byte[]{});
        data.secondRemind = jsonObject.optInt(k5);
        byte[] h6 = {};
        String k6 = CryptoTables.tableL.decode(h6, new byte[]{});
        data.thirdRemind = jsonObject.optInt(k6);
        byte[] h7 = {};
        String k7 = CryptoTables.tableL.decode(h7, new byte[]{});
        data.fourthRemind = jsonObject.optInt(k7);
        byte[] h8 = {};
        String k8 = CryptoTables.tableL.decode(h8, new byte[]{});
        data.fifthRemind = jsonObject.optInt(k8);
        byte[] h9 = {};
        String k9 = CryptoTables.tableL.decode(h9, new byte[]{});
        data.value9 = jsonObject.optInt(k9);
        byte[] h10 = {};
        String k10 = CryptoTables.tableL.decode(h10, new byte[]{});
        data.value10 = jsonObject.optInt(k10);
        byte[] h11 = {};
        String k11 = CryptoTables.tableL.decode(h11, new byte[]{});
        data.value11 = jsonObject.optInt(k11);
        byte[] h12 = {};
        String k12 = CryptoTables.tableL.decode(h12, new byte[]{});
        data.value12 = jsonObject.optInt(k12);

        byte[] hi = {};
        String ki = CryptoTables.tableL.decode(hi, new byte[]{});
        JSONArray jsonArray = jsonObject.optJSONArray(ki);
        // items stays null, not an empty list, when the array is missing or empty.
        if(jsonArray != null && jsonArray.length() > 0){
            List<AppInfo> list = new ArrayList<>();
            int n = jsonArray.length();
            for(int i=0; i<n; i+=1){
                JSONObject object = jsonArray.optJSONObject(i);
                // Non-object elements are skipped but still use up an index. For example, if
                // element 0 is not an object, element 1 gets value10 as its level and no item gets
                // value9.
                if(object != null){
                    AppInfo info = AppInfo.parse(object);
                    // Elements at index 4 and above keep whatever level AppInfo.parse gave them.
                    switch(i){
                        case 0:
                            info.level = data.value9;
                            break;
                        case 1:
                            info.level = data.value10;
                            break;
                        case 2:
                            info.level = data.value11;
                            break;
                        case 3:
                            info.level = data.value12;
                            break;
                    }
                    list.add(info);
                }
            }
            data.items = list;
        }
        return data;
    }
}
