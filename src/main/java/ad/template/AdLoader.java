/*
 * Builds a lookup of ads keyed by ad id from two JSON arrays and searches that lookup by id. Every
 * template is indexed by its id first, so each ad can then find the template whose id equals the
 * ad's key in a single pass. Ads that fail the consistency checks are dropped rather than
 * reported.
 */
package ad.template;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

import java.util.Collection;
import java.util.HashMap;

public class AdLoader {
    static {
        ChatUtils.decoderB.decode(new byte[]{-72}, new byte[]{-119, 75});
        ChatUtils.decoderB.decode(new byte[]{112}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{34}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{84}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{88}, new byte[]{});
    }

    /**
     * Always returns a map and never null; when either array is null or empty, the map is empty.
     */
    public static HashMap<String, Ad> buildAdMap(JSONArray templates, JSONArray ads) {
        HashMap<String, Ad> template2AdSetMap = new HashMap();
        if (templates != null && ads != null) {
            if (templates.length() <= 0)
                return template2AdSetMap;

            if (ads.length() <= 0)
                return template2AdSetMap;

            HashMap<String, Template> templateMap = new HashMap();
            for (int i = 0; i < templates.length(); ++i) {
                JSONObject jsonObject = templates.optJSONObject(i);
                Template t = new Template(jsonObject);
                // If two templates share an id, the later one replaces the earlier one in the
                // index.
                templateMap.put(t.id, t);
            }

            for (int i = 0; i < ads.length(); ++i) {
                JSONObject jsonObj = ads.optJSONObject(i);
                Ad ad = new Ad(jsonObj);
                ad.template = templateMap.get(ad.key);

                // An ad is kept only when its template resolved with all parts present and its
                // counts agree with the template. For example, a template with 3 elements accepts
                // an ad with elementCount 3 and position 0 to 2, but rejects position 3 or
                // elementCount 2.
                boolean valid = !TextUtils.isEmpty(ad.id) && !TextUtils.isEmpty(ad.key) && ad.elementCount > 0
                        && ad.position >= 0 && ad.template != null
                        && !TextUtils.isEmpty(ad.template.id) && ad.template.margin != null
                        && ad.template.elements != null && ad.template.padding != null
                        && ad.template.overlays != null && ad.elementCount == ad.template.elements.size()
                        && ad.position < ad.template.elements.size();

                if (valid)
                    template2AdSetMap.put(ad.id, ad);
            }

            return template2AdSetMap;
        }

        return template2AdSetMap;
    }

    /**
     * Scans the map values linearly and compares each id case-insensitively, so the result is the
     * first match in HashMap iteration order. It returns null when nothing matches, including when
     * name is null.
     */
    public static Ad findAdByName(String name, HashMap<String, Ad> adMap) {
        Collection<Ad> ads = adMap.values();
        if (ads.size() > 0) {
            for (Ad ad : ads) {
                if (ad != null && ad.id.equalsIgnoreCase(name)) {
                    return ad;
                }
            }
        }

        return null;
    }
}
