/*
 * Builds a CountryResponse from a JSON object: one country read from a nested object, plus a list
 * of groups, each holding its own list of countries. parse fills fresh CountryBean and
 * CountryGroup objects field by field with the org.json opt getters. A missing key therefore
 * becomes an empty string or zero instead of throwing. getCountry gives callers a non-null country
 * even on a response built without parse.
 */
package app.model4;

import com.beldetia.user.World.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class CountryResponse {
    public CountryBean country;
    public List<CountryGroup> groups;

    /**
     * Returns null only for null input. Otherwise country and groups are always set, even when
     * every key is missing.
     */
    public static CountryResponse parse(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        CountryResponse countryResponse = new CountryResponse();
        JSONObject optJSONObject = jSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        CountryBean countryBean = new CountryBean();
        ArrayList<CountryGroup> arrayList = new ArrayList<>();
        // Groups are read only when the nested country object exists; without it, the response
        // keeps a blank country and an empty group list.
        if (optJSONObject != null) {
            countryBean.countryName = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            countryBean.countryCode = optJSONObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            countryBean.countryId = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            countryBean.sortOrder = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // The groups array is read from the top-level object, not from the nested country
            // object.
            JSONArray optJSONArray = jSONObject.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // A missing or zero-length array leaves the list empty and skips the loop.
            if (!(optJSONArray == null || optJSONArray.length() <= 0)) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                    CountryGroup countryGroup = new CountryGroup();
                    countryGroup.name = optJSONObject2.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    countryGroup.count = optJSONObject2.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    JSONArray optJSONArray2 = optJSONObject2.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    ArrayList<CountryBean> arrayList2 = new ArrayList<>();
                    // A group whose country array is missing or empty still gets added, with an
                    // empty country list.
                    if (!(optJSONArray2 == null || optJSONArray2.length() <= 0)) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            JSONObject optJSONObject3 = optJSONArray2.optJSONObject(i2);
                            CountryBean countryBean2 = new CountryBean();
                            countryBean2.countryName = optJSONObject3.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            countryBean2.countryCode = optJSONObject3.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            countryBean2.countryId = optJSONObject3.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            countryBean2.sortOrder = optJSONObject3.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            arrayList2.add(countryBean2);
                        }
                    }
                    // The count field comes from the JSON and is not recomputed from the number of
                    // countries parsed here.
                    countryGroup.countries = arrayList2;
                    arrayList.add(countryGroup);
                }
            }
        }
        countryResponse.country = countryBean;
        countryResponse.groups = arrayList;
        return countryResponse;
    }

    /**
     * Falls back to a new, unstored CountryBean when country is null.
     */
    public CountryBean getCountry() {
        CountryBean countryBean = this.country;
        return countryBean == null ? new CountryBean() : countryBean;
    }
}
