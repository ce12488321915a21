/*
 * Parses a JSON array into Category objects. Each category gets a name, a key and a list of Tag
 * entries read from a nested array, and each tag gets a label, a value and a color.
 */
package app.model5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class Category {
    public List<Tag> tags;
    public String name;
    public String key;
    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the input.
     * An empty array gives an empty list, and a null array throws.
     */
    public static List<Category> parseAll(JSONArray array) {
        int length = array.length();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < length; i++) {
            JSONObject categoryJson = array.optJSONObject(i);
            if (categoryJson != null) {
                Category category = new Category();
                // optString returns an empty string when a key is missing, so name and key are
                // never null, and neither are the tag strings.
                category.name = categoryJson.optString(CryptoTables.tableL.decode(new byte[]{-116, 12}, new byte[]{}));
                category.key = categoryJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                JSONArray tagArray = categoryJson.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // tags stays null rather than empty when a category has no tag array, so readers
                // of category.tags must handle null.
                ArrayList tagList = null;
                if (tagArray != null) {
                    int length2 = tagArray.length();
                    tagList = new ArrayList();
                    for (int i2 = 0; i2 < length2; i2++) {
                        Tag tag = new Tag();
                        JSONObject tagJson = tagArray.optJSONObject(i2);
                        // A tag entry that is not an object is skipped, and the Tag built for it
                        // is discarded. With three entries of which one is a number, the list ends
                        // with two tags.
                        if (tagJson != null) {
                            tag.label = tagJson.optString(CryptoTables.tableL.decode(new byte[]{-42, -68}, new byte[]{}));
                            tag.value = tagJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            tag.color = tagJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            tagList.add(tag);
                        }
                    }
                }
                category.tags = tagList;
                arrayList.add(category);
            }
        }
        return arrayList;
    }
}
