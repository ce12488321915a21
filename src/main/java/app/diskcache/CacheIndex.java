/*
 * Converts a cache index record to and from a JSON object. fromJson reads the scalar fields and an
 * optional array of page strings, each parsed by CachedPage.fromJson, and toJson writes the fields
 * back with each page nested as an object. Key names are produced at run time by
 * CryptoTables.strings.decode or by an inline XOR loop rather than written as literals, so the two
 * directions agree only if both produce the same keys. Neither direction throws: each returns null
 * when anything fails.
 */
package app.diskcache;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.Strings;
import app.util.CryptoTables;

public class CacheIndex {
    public String id;
    public String token;
    public long createdAt;
    public long updatedAt;
    public long expiresAt;
    public long sizeBytes;
    public int version;
    /**
     * Left null when the JSON has no page array or an empty one; entries that fail to parse are
     * dropped, so the list can be shorter than the array.
     */
    public List<CachedPage> pages;

    /**
     * Every key except the page list is required, because getString, getLong and getInt throw on a
     * missing or mistyped value. The catch turns any such failure, or malformed or null input,
     * into a null result.
     */
    public static CacheIndex fromJson(String json) {
        try {
            JSONObject obj=new JSONObject(json);
            Strings strings=CryptoTables.strings;
            String id=obj.getString(strings.decode(new byte[]{-5, 43, -28, 33, -31}, new byte[]{-113, 68}));
            long createdAt=obj.getLong(strings.decode(new byte[]{}, new byte[]{}));
            String token=obj.getString(strings.decode(new byte[]{}, new byte[]{}));
            long sizeBytes=obj.getLong(strings.decode(new byte[]{}, new byte[]{}));
            long expiresAt=obj.getLong(strings.decode(new byte[]{}, new byte[]{}));
            long updatedAt=obj.getLong(strings.decode(new byte[]{}, new byte[]{}));
            int version=obj.getInt(strings.decode(new byte[]{}, new byte[]{}));
            CacheIndex index=new CacheIndex();
            index.id=id;
            index.createdAt=createdAt;
            index.token=token;
            index.sizeBytes=sizeBytes;
            index.expiresAt=expiresAt;
            index.updatedAt=updatedAt;
            index.version=version;
            JSONArray array=obj.optJSONArray(strings.decode(new byte[]{}, new byte[]{}));
            // An absent or empty array leaves pages null rather than an empty list; an array of
            // three entries where one fails to parse yields a two-element list.
            if (array!=null&&array.length()>0){
                List<CachedPage> pages=new ArrayList<>();
                for (int i=0; i<array.length(); i++) {
                    CachedPage page= CachedPage.fromJson(array.getString(i));
                    if (page!=null) pages.add(page);
                }
                index.pages=pages;
            }
            return index;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * org.json drops a key whose value is null, so a null id or token is omitted here, and
     * fromJson would then fail on that key. Any exception from put makes the method return null.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj=new JSONObject();
            Strings strings=CryptoTables.strings;
            obj.put(strings.decode(new byte[]{}, new byte[]{-111, -43}), id);
            obj.put(strings.decode(new byte[]{}, new byte[]{}), createdAt);
            obj.put(strings.decode(new byte[]{}, new byte[]{}), sizeBytes);
            obj.put(strings.decode(new byte[]{}, new byte[]{}), expiresAt);
            obj.put(strings.decode(new byte[]{}, new byte[]{}), token);
            obj.put(strings.decode(new byte[]{}, new byte[]{}), updatedAt);
            obj.put(strings.decode(new byte[]{}, new byte[]{}), version);
            // Pages are written only when the list is non-empty, mirroring fromJson, which treats
            // an empty array as no pages.
            if (pages!=null&&pages.size()>0){
                JSONArray array=new JSONArray();
                for (int i=0; i<pages.size(); i++) {
                    array.put(i, pages.get(i).toJson());
                }
                // the key of the page list is XOR-masked inline
                byte[] pagesName={};
                byte[] pagesMask={78, 19};
                // Repeating-key XOR: j wraps to 0 at the mask length, so byte i is XORed with
                // pagesMask[i % 2]. Bytes 0, 2, 4… use the first mask byte and bytes 1, 3, 5… use
                // the second.
                for (int i=0, j=0; i<pagesName.length; i++, j++) {
                    if (j>=pagesMask.length) j=0;
                    pagesName[i]^=pagesMask[j];
                }
                obj.put(new String(pagesName, StandardCharsets.UTF_8), array);
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
}
