/*
 * Describes one API call for the base request class. getUrl joins the base URL with a decoded
 * path, getSecret collects parameters into a map and encodes them with ParamEncoder, and
 * parseStatus turns the JSON reply into an ActionResult kept in tag. Which parameters are sent
 * depends on type: types 5, 'D' and 'S' add content, page index and both attachment fields; type
 * 20 adds content and extra; types 14 and 'E' add content only. The three constructors set the
 * same core fields and differ only in which optional field they fill, and any field a constructor
 * leaves unset is still 0 or null when getSecret reads it.
 */
package app.request13;

import app.async.pool.ParamEncoder;
import app.ads.query.Logger2;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRequest2 extends ApiClient.BaseRequest {

    /**
     * Filled from the constructor's first argument and sent with the common parameters for every
     * type.
     */
    public final String name;
    public final String sender;
    /**
     * Read only in the type 20 branch; it stays 0 unless the five-argument constructor or a caller
     * sets it.
     */
    public int extra;
    public final int type;
    /**
     * Filled from the constructor's fourth argument and sent only by the three type-specific
     * branches of getSecret.
     */
    public String content;
    public String attachmentName;
    public String attachmentUrl;
    /**
     * Read only in the branch for types 5, 'D' and 'S'; it stays 0 unless the seven-argument
     * constructor or a caller sets it.
     */
    public int pageIndex;

    /**
     * Four-argument form: the first argument goes to name, the second to sender and the fourth to
     * content, while extra, pageIndex and the attachment fields keep their defaults.
     */
    public ActionRequest2(String content, String receiver, int type, String name) {
        super(true);
        this.name = content;
        this.type = type;
        this.content = name;
        this.sender = receiver;
    }

    @Override
    public String getUrl() {
        // XOR-decode the path with the repeating key
        byte[] encoded70 = new byte[0];
        byte[] key70 = new byte[]{(byte) -105, (byte) -77};
        for (int i = 0, ki = 0; i < encoded70.length; i++, ki = ((ki + 1) < key70.length) ? (ki+1) : 0) {
            encoded70[i] = (byte) (encoded70[i] ^ key70[ki]);
        }
        String k70 = new String(encoded70, StandardCharsets.UTF_8);
        // The decoded path is appended straight after the base URL from AppConstants, with no
        // separator added here.
        return AppConstants.getBaseUrl() + k70;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map, so this request adds no headers of its own.
        return null;
    }

    @Override
    public String getSecret() {
        // Each key below is decoded from its own byte arrays just before it is used; a later put
        // with an equal key replaces the earlier value in this HashMap.
        HashMap<String, String> params = new HashMap<>();

        byte[] encoded71 = new byte[0];
        byte[] key71 = new byte[0];
        String k71 = Logger2.decoder.decode(encoded71, key71);
        // The current user's token goes in here, and it is read again below and sent under a
        // second key.
        String k72 = UserManager.getInstance().getToken();
        params.put(k71, k72);

        byte[] encoded73 = new byte[0];
        byte[] key73 = new byte[0];
        String k73 = Logger2.decoder.decode(encoded73, key73);
        String k74 = UserManager.getInstance().getToken();
        params.put(k73, k74);

        byte[] encoded75 = new byte[0];
        byte[] key75 = new byte[0];
        String k75 = Logger2.decoder.decode(encoded75, key75);
        String k76 = name;
        params.put(k75, k76);

        byte[] encoded77 = new byte[0];
        byte[] key77 = new byte[0];
        String k77 = Logger2.decoder.decode(encoded77, key77);
        // The int type goes through ViewHelper.appendAndPut with a fresh StringBuilder, an empty
        // string and key k77; pageIndex and extra are added the same way below.
        ViewHelper.appendAndPut(new StringBuilder(), this.type, "", params, k77);

        // Char literals compare by their code values, so 'D' is 68 and 'S' is 83. For example,
        // type 83 takes this branch and sends content, pageIndex and both attachment fields.
        if (this.type == 5 || this.type == 'D' || this.type == 'S') {
            byte[] encoded78 = new byte[0];
            byte[] key78 = new byte[0];
            String k78 = Logger2.decoder.decode(encoded78, key78);
            params.put(k78, content);

            byte[] encoded79 = new byte[0];
            byte[] key79 = new byte[0];
            String k79 = Logger2.decoder.decode(encoded79, key79);
            ViewHelper.appendAndPut(new StringBuilder(), this.pageIndex, "", params, k79);

            byte[] encoded80 = new byte[0];
            byte[] key80 = new byte[0];
            String k80 = Logger2.decoder.decode(encoded80, key80);
            params.put(k80, attachmentName);

            byte[] encoded81 = new byte[0];
            byte[] key81 = new byte[0];
            String k81 = Logger2.decoder.decode(encoded81, key81);
            params.put(k81, attachmentUrl);
        } else if (this.type == 20) {
            byte[] encoded82 = new byte[0];
            byte[] key82 = new byte[0];
            String k82 = Logger2.decoder.decode(encoded82, key82);
            params.put(k82, content);

            byte[] encoded83 = new byte[0];
            byte[] key83 = new byte[0];
            String k83 = Logger2.decoder.decode(encoded83, key83);
            ViewHelper.appendAndPut(new StringBuilder(), this.extra, "", params, k83);
        } else if (this.type == 14 || this.type == 'E') {
            byte[] encoded84 = new byte[0];
            byte[] key84 = new byte[0];
            String k84 = Logger2.decoder.decode(encoded84, key84);
            params.put(k84, content);
        }

        byte[] encoded85 = new byte[0];
        byte[] key85 = new byte[0];
        String k85 = Logger2.decoder.decode(encoded85, key85);
        // sender is added after the branch-specific keys for every type.
        params.put(k85, sender);
        return ParamEncoder.encode(params);
    }

    /**
     * Returns 1 when the top-level code is 200. Any other code returns 260, and that includes a
     * missing code, which optInt reads as 0. A reply that is not valid JSON returns 261.
     */
    @Override
    public int parseStatus(String response) {
        try {
            JSONObject root = new JSONObject(response);

            byte[] encoded86 = new byte[0];
            byte[] key86 = new byte[]{(byte) -18, (byte) -29};
            int code = root.optInt(Logger2.decoder.decode(encoded86, key86));
            if (code == 200) {
                byte[] encoded87 = new byte[0];
                byte[] key87 = new byte[0];
                JSONObject data = root.optJSONObject(Logger2.decoder.decode(encoded87, key87));
                // With code 200 but no data object, tag keeps its previous value and 1 is still
                // returned.
                if (data != null) {
                    ActionResult body = new ActionResult();

                    byte[] encoded88 = new byte[0];
                    byte[] key88 = new byte[0];
                    data.optInt(Logger2.decoder.decode(encoded88, key88), 0);

                    byte[] encoded89 = new byte[0];
                    byte[] key89 = new byte[0];
                    body.text = data.optString(Logger2.decoder.decode(encoded89, key89));

                    byte[] encoded90 = new byte[0];
                    byte[] key90 = new byte[0];
                    data.optInt(Logger2.decoder.decode(encoded90, key90));

                    byte[] encoded91 = new byte[0];
                    byte[] key91 = new byte[0];
                    body.code = data.optInt(Logger2.decoder.decode(encoded91, key91));

                    byte[] encoded92 = new byte[0];
                    byte[] key92 = new byte[0];
                    JSONObject content = data.optJSONObject(Logger2.decoder.decode(encoded92, key92));
                    if (content != null) {
                        // rawJson is the nested object serialized back to JSON text; it stays null
                        // when that object is absent.
                        body.rawJson = content.toString();
                    }
                    this.tag = body;
                }
                return 1;
            }
            // For a non-200 reply, tag holds an ActionResult whose only filled field is the server
            // code. For example, code 500 gives err.code 500 and a return of 260.
            ActionResult err = new ActionResult();
            err.code = code;
            this.tag = err;
            return 260;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return 261;
        }
    }

    /**
     * Uses the same argument mapping as the four-argument form and also sets extra, which
     * getSecret reads only for type 20.
     */
    public ActionRequest2(String content, String receiver, int type, String name, int extra) {
        super(true);
        this.name = content;
        this.type = type;
        this.content = name;
        this.sender = receiver;
        this.extra = extra;
    }

    /**
     * Sets pageIndex and both attachment fields, which getSecret reads only for types 5, 'D' and
     * 'S'.
     */
    public ActionRequest2(String content, String receiver, int type, String name, int pageIndex, String attachmentName, String attachmentUrl) {
        super(true);
        this.name = content;
        this.type = type;
        this.content = name;
        this.sender = receiver;
        this.pageIndex = pageIndex;
        this.attachmentName = attachmentName;
        this.attachmentUrl = attachmentUrl;
    }

    /**
     * Result stored in tag by parseStatus: on success it carries text, code and rawJson, and on a
     * non-200 reply it carries only code.
     */
    public static class ActionResult {
        public int code;
        public String rawJson;
        public String text;
    }
}
