/*
 * Represents a group notification message that can be rebuilt from a Parcel or a raw byte payload,
 * turned back into bytes, and acted on when it arrives. The byte constructor decodes the payload
 * to text and parses it as JSON. It hands the nested group and user objects to inherited parsers,
 * then reads an id through getCUUIDFromJson. encode runs the other way through buildJson, which
 * adds group, user and _cuuid_ entries to the parent's JSON. JSON keys and charset names are built
 * at run time by XORing byte arrays with two-byte keys. On receipt, the parent handles the message
 * first, and then a shared ChatListener is notified.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import app.core3.AppManager;
import codec.StringDecoder;
import app.dialog6.AppServiceImpl;
import app.ads.query.ChatListener;
import app.ads.query.Logger2;
import app.ads.query.RefreshLayoutHelper;
import app.session.UserManager;

import com.beldetia.letter.view.BO.GroupDetailBo;

import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class DismissGroupMsgContent extends BaseNotificationMsgContent {
    /**
     * Assigned once in the static block below and handed out by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR the bytes with the repeating key
        final byte[] data = {};
        final byte[] key = {34, -30};
        // k walks the key and resets to 0 past its end, so byte i is XORed with key[i % 2]; for i
        // = 0, 1, 2 the keys used are key[0], key[1], key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        final Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }
    
    @Override
    public int getType() {
        // Fixed type code reported to callers of getType.
        return 1;
    }
    
    public DismissGroupMsgContent(final Parcel parcel) {
        super(parcel);
    }
    
    public DismissGroupMsgContent(final byte[] array) {
        super(array);
        // Stays null if the charset name is rejected, and the JSON step below still runs.
        String json = null;
        try {
            // XOR the bytes with the repeating key to get the charset name
            final byte[] data = {};
            final byte[] key = {18, -47};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final Charset charset = StandardCharsets.UTF_8;
            final String charsetName = new String(data, charset);
            // An unknown charset name throws UnsupportedEncodingException, which is printed,
            // leaving json null.
            json = new String(array, charsetName);
        }
        catch (final UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final byte[] groupKeyData = {};
            final byte[] groupKey = {-116, -72};
            for (int i = 0, k = 0; i < groupKeyData.length; i++, k++) {
                if (k >= groupKey.length) {
                    k = 0;
                }
                groupKeyData[i] ^= groupKey[k];
            }
            final Charset charset = StandardCharsets.UTF_8;
            // optJSONObject yields null when the key is missing or its value isn't an object, so
            // the group parse is skipped rather than failing.
            final JSONObject groupObject = jsonObject.optJSONObject(new String(groupKeyData, charset));
            if (groupObject != null) {
                this.parseGroupJsonObj(groupObject);
            }
            final byte[] userKeyData = {};
            final byte[] userKey = {110, 14};
            for (int i = 0, k = 0; i < userKeyData.length; i++, k++) {
                if (k >= userKey.length) {
                    k = 0;
                }
                userKeyData[i] ^= userKey[k];
            }
            final Charset userCharset = StandardCharsets.UTF_8;
            final JSONObject userObject = jsonObject.optJSONObject(new String(userKeyData, userCharset));
            if (userObject != null) {
                // Passes false, matching the false that buildJson passes to buildUserJsonObj.
                this.parseUserJsonObj(userObject, false);
            }
            // Read last, so it is reached only if nothing above threw JSONException.
            super.getCUUIDFromJson(jsonObject);
        }
        catch (final JSONException ex) {
            final byte[] data = {};
            final byte[] key = {-70, -7};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            ex.getMessage();
        }
    }
    
    @Override
    public byte[] encode() {
        // buildJson returns null on a JSONException, and encode then returns null too.
        final JSONObject buildJson = this.buildJson();
        if (buildJson != null) {
            try {
                final String json = buildJson.toString();
                // XOR the bytes with the repeating key to get the charset name
                final byte[] data = {};
                final byte[] key = {70, -71};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                final Charset charset = StandardCharsets.UTF_8;
                // getBytes with a charset name throws UnsupportedEncodingException for an unknown
                // name, which is printed and turned into a null result.
                return json.getBytes(new String(data, charset));
            }
            catch (final UnsupportedEncodingException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }
    
    @Override
    public JSONObject buildJson() {
        final JSONObject buildJson = super.buildJson();
        try {
            final byte[] data = {};
            final byte[] key = {81, 72};
            // The three keys come from the shared decoder Logger2.u, which takes a data array and
            // a key array.
            final StringDecoder decoder = Logger2.u;
            buildJson.put(decoder.decode(data, key), this.buildGroupJsonObj());
            buildJson.put(decoder.decode(new byte[] {}, new byte[] {}), this.buildUserJsonObj(false));
            // String concatenation stores the id in its string form rather than as a JSON number
            // or null.
            buildJson.put(decoder.decode(new byte[] {}, new byte[] {}), "" + this._cuuid_);
            return buildJson;
        }
        catch (final JSONException ex) {
            final byte[] data = {};
            final byte[] key = {101, -61};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            ex.getMessage();
            // Null tells encode to produce no bytes.
            return null;
        }
    }
    
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
    
    /**
     * True only when this message's uid equals the current user's token; TextUtils.equals also
     * counts two nulls as equal.
     */
    public boolean isOwner() {
        return TextUtils.equals(this.uid, UserManager.instance.getToken());
    }
    
    @Override
    public void onReceiveGroupNotification(final Message message) {
        super.onReceiveGroupNotification(message);
        // The null check on gid guards the equals call; the reload and ping happen only when the
        // dismissed group is the current user's group.
        if (this.gid != null && this.gid.equals(UserManager.instance.getCurrentUser().groupId)) {
            final GroupDetailBo groupDetailBo = new GroupDetailBo();
            ((ChatListener)RefreshLayoutHelper.getInstance().container).onGroupLoaded(groupDetailBo);
            ((AppServiceImpl)AppManager.service).sendPing();
        }
        ((ChatListener)RefreshLayoutHelper.getInstance().container).onBatchSent(new ArrayList<String>(Collections.singletonList(this.gid)), true, null);
        ((ChatListener)RefreshLayoutHelper.getInstance().container).onSecretReceived(this.gid);
        ((ChatListener)RefreshLayoutHelper.getInstance().container).onTokenChanged(this.gid);
    }
}
