/*
 * Builds the app's HTTP API requests and turns their JSON replies into result objects. Each
 * request class extends ApiClient.BaseRequest and supplies getUrl (the base URL from AppConstants
 * plus a path), getHeaders (the request parameters), getSecret and parseStatus. parseStatus parses
 * the reply text, stores the result in the inherited tag field and returns a status code, which in
 * most classes is 1 for a usable reply and 2 for a failed one. The static helpers near the end
 * create one request and pass it to HttpManager's shared instance, and updateRoomInfo refreshes
 * the stored current user. Parameter names, JSON keys and URL paths are kept as masked byte arrays
 * and turned into text just before use, either by CryptoTables.strings or by an inline XOR loop.
 */
package app.session;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.crypto.Strings;
import app.join.BuilderChain;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.params.ParamHelper;
import app.profile.Base64Util;
import app.request9.SearchRequest;
import app.share3.AppConstants;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.topic.ui.CardDataRequest;
import app.util.CryptoTables;
import app.util3.HandlerThreads;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state: everything here is static helpers, static fields or nested request and
 * result types that the helpers create and send.
 */
public class LiveApi {

    // Read by callers only to load this class before they send a request.
    public static int initState;
    public static int mode;
    public static int state;

    /** The address that the app's API requests go to. */
    public static String getApiHost() {
        return AppConstants.getBaseUrl();
    }

    /**
     * Field bag for one profile entry with no behaviour of its own; UserListResult.users holds a
     * list of these.
     */
    public static class ProfileData {
        public String icon;
        public String url;
        public String name;
        public int type;
        public String text;
    }

    /**
     * Result holder for list replies. msg starts as an empty string rather than null, while every
     * list field and topic stay null until some parser fills them, so readers must check those
     * fields for null.
     */
    public static class UserListResult {
        public int resultCode;
        public String msg = "";
        public List<ProfileData> users;
        public VideoTopicInfo topic;
        public String cursor;
        public int total;
        public List<UserBrief> profiles;
        public List<GameItem> items;
    }

    /**
     * Paged request whose reply carries a count and a list of GameItem entries. The key and the
     * two page numbers travel as headers, and the request is marked for signing in its
     * constructor.
     */
    public static class UserDetailRequest extends ApiClient.BaseRequest {
        @Override
        public Map<String, String> getHeaders() {
            // Builds three entries. The key goes in as given. The start and end page numbers are
            // not put directly: each is handed to ParamHelper.putJoined along with a fresh
            // builder, the map and its decoded header name.
            Map<String, String> headers = new HashMap<>();
            Strings decoder = CryptoTables.strings;
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), this.key);
            String pageStartKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), this.pageStart, "", headers, pageStartKey);
            String pageEndKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), this.pageEnd, "", headers, pageEndKey);
            return headers;
        }

        @Override
        public int parseStatus(String response) {
            int success = 1;
            try {
                return (this.tag = this.parseUserDetail(new JSONObject(response))) == null ? 2 : success;
            } catch (JSONException e) {
                e.printStackTrace();
                return 1;
            }
        }

        /**
         * Returns null unless the top-level status field equals 200. For example, a reply whose
         * code is 500 yields null before any other field is read. A missing required field makes a
         * get call throw JSONException, and the catch turns that into null as well.
         */
        public final UserDetailResult parseUserDetail(JSONObject jsonObject) {
            try {
                // The six masked bytes, together with the two-byte mask below, are handed to the
                // shared decoder to obtain the name of the status field.
                byte[] codeKey = new byte[6];
                int i = 0;
                codeKey[0] = -50;
                codeKey[1] = -110;
                codeKey[2] = -36;
                codeKey[3] = -110;
                codeKey[4] = -56;
                codeKey[5] = -107;
                byte[] codeMask = {-67, -26};
                Strings decoder = CryptoTables.strings;
                if (jsonObject.getInt(decoder.decode(codeKey, codeMask)) != 200) {
                    return null;
                }
                // get throws JSONException when the nested key is absent, which the catch below
                // turns into a null result.
                JSONObject uds = (JSONObject) jsonObject.get(decoder.decode(new byte[]{}, new byte[]{}));
                UserDetailResult udr = new UserDetailResult();
                // count falls back to 0 when the field is missing or cannot be read as a number,
                // so 0 does not tell an empty list apart from an absent count.
                udr.count = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                uds.getLong(decoder.decode(new byte[]{}, new byte[]{}));
                System.currentTimeMillis();
                JSONArray profilesArray = (JSONArray) uds.get(decoder.decode(new byte[]{}, new byte[]{}));
                // items stays null, not empty, when the array has no entries, so callers must
                // check it for null. Entries for which GameItem.fromJson returns null are dropped,
                // so the list can be shorter than the array: five entries with one rejected give
                // four items.
                if (profilesArray != null && profilesArray.length() > 0) {
                    udr.items = new ArrayList<>();
                    for (; i < profilesArray.length(); i++) {
                        GameItem item = GameItem.fromJson(profilesArray.getJSONObject(i));
                        if (item != null) {
                            udr.items.add(item);
                        }
                    }
                }
                return udr;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public String getUrl() {
            // Appends a path to the base URL. Each path byte is XORed in place with the mask byte
            // at the same position taken modulo the mask length; j wraps to 0 after the mask's
            // last byte. The bytes are then read as UTF-8. Because the array literal is created
            // anew on each call, the in-place XOR never runs twice over the same bytes.
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {-120, -24};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        public String key;
        public int pageEnd;
        public int pageStart;

        /**
         * The end page comes before the start page in the argument list; swapping them at a call
         * site swaps the two headers. A null callback is replaced by a NoOpCallback bound to this
         * request, so the callback field is not null when the constructor returns.
         */
        public UserDetailRequest(String key, int page_end, int page_start,
                ResultCallback callback) {
            super(true);
            this.key = key;
            this.pageEnd = page_end;
            this.pageStart = page_start;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
            signRequest = true;
        }

        /**
         * Parsed form of the detail reply: items is null when the reply listed no entries.
         */
        public static class UserDetailResult {
            public int count;
            public List<GameItem> items;
        }
    }

    /**
     * Filled by UploadRequest.parseStatus with the token read from the upload reply.
     */
    public static class TokenResult {
        public String token;
    }

    /**
     * Sends one keyword as a header and reads back a list of strings. It is marked for signing in
     * its constructor.
     */
    public static class KeywordRequest extends ApiClient.BaseRequest {
        public String keyword;

        public KeywordRequest(String keyword, ResultCallback callback) {
            super(true);
            this.keyword = keyword;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
            this.signRequest = true;
        }

        @Override
        public Map<String, String> getHeaders() {
            // A single header whose name is unmasked inline with the same wrapping XOR loop used
            // by getUrl, and whose value is the keyword as given.
            Map<String, String> headers = new HashMap<>();
            byte[] key = {};
            byte[] mask = {50, 24};
            int length = key.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                key[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            headers.put(new String(key, charset), keyword);
            return headers;
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public String getUrl() {
            // The same per-byte XOR with a wrapping mask index as in UserDetailRequest.getUrl,
            // with its own two-byte mask and path.
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {-64, 43};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public int parseStatus(String response) {
            try {
                // Reads a nested object, takes an array of strings from it and copies each element
                // in order into result.names. names is created empty before parsing, so the stored
                // result has a list even when the array holds zero elements.
                JSONObject rsp = new JSONObject(response);
                KeywordResult result = new KeywordResult();
                result.names = new ArrayList<>();

                // This key is filled byte by byte instead of from a literal and then unmasked with
                // the two-byte mask. Bytes 0 and 2 are XORed with mask[0], and bytes 1 and 3 with
                // mask[1], because m wraps back to 0 after reaching 2.
                byte[] dataKey = new byte[4];
                int i = 0;
                dataKey[0] = 40;
                dataKey[1] = -31;
                dataKey[2] = 56;
                dataKey[3] = -31;
                byte[] dataMask = {76, -128};
                int length = dataKey.length;
                int maskLength = dataMask.length;
                int k = 0;
                int m = 0;
                while (k < length) {
                    if (m >= maskLength) {
                        m = 0;
                    }
                    dataKey[k] ^= dataMask[m];
                    k++;
                    m++;
                }
                Charset charset = StandardCharsets.UTF_8;
                JSONObject obj = rsp.optJSONObject(new String(dataKey, charset));
                byte[] listKey = {};
                byte[] listMask = {109, -43};
                int listLength = listKey.length;
                int listMaskLength = listMask.length;
                int p = 0;
                int q = 0;
                while (p < listLength) {
                    if (q >= listMaskLength) {
                        q = 0;
                    }
                    listKey[p] ^= listMask[q];
                    p++;
                    q++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                JSONArray json = obj.optJSONArray(new String(listKey, charset1));
                for (; i < json.length(); i++) {
                    // optString is used, so an element that is a number or boolean is added as its
                    // text form instead of being rejected.
                    String word = json.optString(i);
                    result.names.add(word);
                }
                this.tag = result;
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 1;
            }
        }

        public static class KeywordResult {
            public List<String> names;
        }
    }


    /**
     * Sends a code and a message as headers. A fixed third header is added only for one specific
     * code.
     */
    public static class TagListRequest extends ApiClient.BaseRequest {
        public String code;
        public String message;

        public TagListRequest(String code, String message,
                ResultCallback callback) {
            super(true);
            this.code = code;
            this.message = message;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            Strings decoder = CryptoTables.strings;
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), code);
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), message);
            // The comparison is on text, so only the exact string 10001 matches; values such as
            // 010001 or 10001 with a trailing space do not add the extra header.
            if (code.equals(String.valueOf(10001))) {
                headers.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
            }
            return headers;
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {-42, 107};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public int parseStatus(String response) {
            try {
                List<String> list = new ArrayList<>();
                JSONObject rsp = new JSONObject(response);
                byte[] codeKey = {};
                byte[] codeMask = {-101, 20};
                int length = codeKey.length;
                int maskLength = codeMask.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    codeKey[i] ^= codeMask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (rsp.getInt(new String(codeKey, charset)) == 200) {
                    this.tag = list;
                    return 1;
                }
                byte[] arrayKey = {};
                byte[] arrayMask = {48, 69};
                int arrayLength = arrayKey.length;
                int arrayMaskLength = arrayMask.length;
                int k = 0;
                int m = 0;
                while (k < arrayLength) {
                    if (m >= arrayMaskLength) {
                        m = 0;
                    }
                    arrayKey[k] ^= arrayMask[m];
                    k++;
                    m++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                JSONArray array = rsp.optJSONArray(new String(arrayKey, charset1));
                // Each array element must be an object holding the string field. If getJSONObject
                // or getString throws on any element, the loop stops and the catch returns 2 with
                // tag unchanged, discarding the strings gathered so far.
                if (array != null && array.length() > 0) {
                    for (int n = 0; n < array.length(); n++) {
                        JSONObject obj = array.getJSONObject(n);
                        byte[] itemKey = {};
                        byte[] itemMask = {-37, 94};
                        int itemLength = itemKey.length;
                        int itemMaskLength = itemMask.length;
                        int p = 0;
                        int q = 0;
                        while (p < itemLength) {
                            if (q >= itemMaskLength) {
                                q = 0;
                            }
                            itemKey[p] ^= itemMask[q];
                            p++;
                            q++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        list.add(obj.getString(new String(itemKey, charset2)));
                    }
                }
                this.tag = list;
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Multipart upload. The first constructor builds the whole body into the inherited bytes
     * field. The second only stores fields, which getSecret signs, and chooses between version and
     * the type pair.
     */
    public static class UploadRequest extends ApiClient.BaseRequest {
        public String nonce;
        public String appId;
        public String method;
        public String deviceId;
        public String extra = "";
        public String token;
        public int version;
        public int type;
        public int subType;

        /** The multipart boundary that the body's parts are separated by. */
        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        /**
         * Body layout, in order: six URL-encoded text parts (device id, app id, extra, method,
         * version, token); one part for each element of contents carrying its raw bytes; and a
         * closing line with the boundary. deviceId, appId, method and token must not be null,
         * because URLEncoder.encode throws NullPointerException on null. Unlike the other
         * requests, a null callback is stored as is.
         */
        public UploadRequest(ResultCallback callback, String appId, String method,
                String extra, String deviceId, int version, String token, List<byte[]> contents) {
            super(true);
            this.callback = callback;
            this.appId = appId;
            this.method = method;
            this.token = token;
            // A null or empty extra keeps the default empty string, so the URL-encoding below
            // always receives a non-null value.
            if (!TextUtils.isEmpty(extra)) {
                this.extra = extra;
            }
            this.deviceId = deviceId;
            this.version = version;
            // The seed is a decoded prefix followed by the current time in milliseconds. Two
            // uploads built in the same millisecond therefore get the same seed and the same
            // boundary.
            StringBuilder seedBuilder = new StringBuilder();
            byte[] seedPrefix = {};
            byte[] seedMask = {13, 124};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 3) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                seedPrefix[i1] ^= seedMask[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String newNonce = seedBuilder.append(new String(seedPrefix, charset))
                    .append(System.currentTimeMillis()).toString();
            // The boundary is a second decoded prefix followed by Base64Util.encode of the seed's
            // bytes. It is assigned to nonce and also passed to setNonce, which stores the same
            // value again.
            StringBuilder nonceBuilder = new StringBuilder();
            byte[] noncePrefix = {};
            byte[] nonceMask = {-90, -82};
            int i3 = 0;
            int i4 = 0;
            while (i3 < 4) {
                if (i4 >= 2) {
                    i4 = 0;
                }
                noncePrefix[i3] ^= nonceMask[i4];
                i3++;
                i4++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            this.setNonce(this.nonce = nonceBuilder.append(new String(noncePrefix, charset1))
                    .append(Base64Util.encode(newNonce.getBytes())).toString());
            String boundary = this.nonce;
            Strings decoder = CryptoTables.strings;
            // Each formatPart call yields one complete text part: a boundary line, a disposition
            // line carrying the decoded field name, and the value line. getBytes with no argument
            // uses the platform default charset.
            byte[] firstValue = formatPart(boundary, decoder.decode(new byte[]{}, new byte[]{}),
                    URLEncoder.encode(this.deviceId)).getBytes();
            byte[] secondValue = formatPart(this.nonce, decoder.decode(new byte[]{}, new byte[]{}),
                    URLEncoder.encode(this.appId)).getBytes();
            byte[] thirdValue = formatPart(this.nonce, decoder.decode(new byte[]{}, new byte[]{}),
                    URLEncoder.encode(this.extra)).getBytes();
            byte[] fourthValue = formatPart(this.nonce, decoder.decode(new byte[]{}, new byte[]{}),
                    URLEncoder.encode(this.method)).getBytes();
            byte[] fifthValue = formatPart(this.nonce, decoder.decode(new byte[]{}, new byte[]{}),
                    URLEncoder.encode(String.valueOf(this.version))).getBytes();
            byte[] sixthValue = formatPart(this.nonce, decoder.decode(new byte[]{}, new byte[]{}),
                    URLEncoder.encode(this.token)).getBytes();

            List<byte[]> tempList = new ArrayList<>();
            int payloadLength = 0;
            // One binary part for each element of contents, kept in list order.
            // TextBuilder.appendDecodedInt receives the loop index i, so each part's name and file
            // name depend on the element's position in the list.
            for (int i = 0; i < contents.size(); i++) {
                String boundaryValue = this.nonce;
                StringBuilder nameBuilder = new StringBuilder();
                Strings partDecoder = CryptoTables.strings;
                String partName = TextBuilder.appendDecodedInt(partDecoder, new byte[]{},
                        new byte[]{-117, -1}, nameBuilder, i);
                byte[] value = contents.get(i);
                String contentType = partDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder fileNameBuilder = new StringBuilder();
                TextBuilder.appendDecodedInt(partDecoder, new byte[]{}, new byte[]{}, fileNameBuilder, i);
                String fileName = TextBuilder.appendDecodedToString(partDecoder, new byte[]{}, new byte[]{},
                        fileNameBuilder);
                String separator = partDecoder.decode(new byte[]{}, new byte[]{});
                // The part header starts with the decoded separator followed by the boundary, and
                // then takes the disposition text (part name and file name) and the content-type
                // text, built through TextBuilder and BuilderChain.
                StringBuilder header = new StringBuilder();
                header.append("" + separator + boundaryValue + "");
                StringBuilder disposition = new StringBuilder();
                TextBuilder.appendDecodedString(partDecoder, new byte[]{}, new byte[]{}, disposition, partName);
                TextBuilder.appendDecodedString(partDecoder, new byte[]{}, new byte[]{}, disposition, fileName);
                StringBuilder typeLine = BuilderChain.appendDecodedBuilder(partDecoder, new byte[]{}, new byte[]{},
                        disposition, header);
                TextBuilder.appendDecodedString(partDecoder, new byte[]{}, new byte[]{}, typeLine, contentType);
                byte[] headerBytes = header.append(typeLine.append("").toString()).toString().getBytes();
                // The buffer is sized to exactly the header plus the content, so array() returns a
                // payload with no spare bytes. For example, a 120-byte header and a 4000-byte
                // image give a 4120-byte payload.
                ByteBuffer buffer = ByteBuffer.allocate(headerBytes.length + value.length);
                buffer.put(headerBytes);
                buffer.put(value);
                byte[] payload = buffer.array();

                tempList.add(payload);
                // Running total of the binary parts, used to size the whole body in one allocation
                // below.
                payloadLength += payload.length;
            }
            StringBuilder lastLineBuilder = new StringBuilder();
            byte[] lastPrefix = {};
            byte[] lastMask = {-3, -6};
            int i5 = 0;
            int i6 = 0;
            while (i5 < 4) {
                if (i6 >= 2) {
                    i6 = 0;
                }
                lastPrefix[i5] ^= lastMask[i6];
                i5++;
                i6++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            // The closing line is a decoded prefix followed by the boundary, written after every
            // other part.
            String lastLine = TextBuilder.appendAll(lastLineBuilder.append(new String(lastPrefix, charset2)),
                    this.nonce, "");
            int length = firstValue.length;
            // The body buffer is sized as the sum of every piece, and the pieces are then written
            // in the same order they were counted. ByteBuffer.put throws BufferOverflowException
            // when a write exceeds the allocation, so any new part must be added to both the size
            // and the writes.
            ByteBuffer bodyBuffer = ByteBuffer.allocate(lastLine.length() + length + secondValue.length
                    + thirdValue.length + fourthValue.length + fifthValue.length + sixthValue.length
                    + payloadLength);
            bodyBuffer.put(firstValue);
            bodyBuffer.put(secondValue);
            bodyBuffer.put(thirdValue);
            bodyBuffer.put(fourthValue);
            bodyBuffer.put(fifthValue);
            bodyBuffer.put(sixthValue);
            for (int i = 0; i < tempList.size(); i++) {
                bodyBuffer.put(tempList.get(i));
            }
            bodyBuffer.put(lastLine.getBytes());
            this.bytes = bodyBuffer.array();
        }

        /**
         * Stores fields only. No body bytes are built, version stays 0, and the nonzero type makes
         * getSecret sign type and subType. extra is assigned as given, so it may be null here,
         * unlike in the first constructor.
         */
        public UploadRequest(ResultCallback listener, String appId, String method,
                String extra, String deviceId, int type, int subType) {
            super(true);
            this.callback = listener;
            this.appId = appId;
            this.method = method;
            this.extra = extra;
            this.deviceId = deviceId;
            this.type = type;
            this.subType = subType;
        }

        /**
         * Returns three pieces. The first is a newline, text decoded from the two prefix bytes,
         * the boundary and a newline. The second is decoded text around the field name. The third
         * is the value and a newline. The value is inserted unchanged, which is why the
         * constructor URL-encodes each value before calling this.
         */
        public static String formatPart(String boundary, String name, String value) {
            byte[] prefix = {-8, -45};
            Strings decoder = CryptoTables.strings;
            String boundaryLine = "\n" + decoder.decode(prefix, new byte[]{}) + boundary + "\n";
            String dispositionLine = decoder.decode(new byte[]{}, new byte[]{}) + name
                    + decoder.decode(new byte[]{}, new byte[]{});
            String valueLine = value + "\n";
            return boundaryLine + dispositionLine + valueLine;
        }

        @Override
        public Map<String, String> getHeaders() {
            // No header map for uploads: the fields go into the multipart body and into the map
            // built by getSecret instead.
            return null;
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {6, -110};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public int parseStatus(String response) {
            try {
                if (response.isEmpty()) {
                    return 2;
                }
                JSONObject rsp = new JSONObject(response);
                byte[] dataKey = {};
                byte[] dataMask = {-7, 96};
                Strings decoder = CryptoTables.strings;
                JSONObject data = rsp.optJSONObject(decoder.decode(dataKey, dataMask));
                TokenResult tokenParsed = new TokenResult();
                tokenParsed.token = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                data.optString(decoder.decode(new byte[]{}, new byte[]{}));

                this.tag = tokenParsed;
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        public String getSecret() {
            // Builds the signing map and passes it to ParamEncoder.encode. With type 0 (the first
            // constructor never sets type) version is signed. Any other type signs type and
            // subType instead: for example, type 3 with subType 1 adds the texts 3 and 1 under
            // their keys and leaves version out.
            Map<String, String> param = new HashMap<>();
            Strings decoder = CryptoTables.strings;
            param.put(decoder.decode(new byte[]{}, new byte[]{}), this.deviceId);
            param.put(decoder.decode(new byte[]{}, new byte[]{}), this.appId);
            param.put(decoder.decode(new byte[]{}, new byte[]{}), this.extra);
            param.put(decoder.decode(new byte[]{}, new byte[]{}), this.method);
            if (this.type != 0) {
                param.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.type));
                param.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.subType));
            } else {
                param.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.version));
            }
            return ParamEncoder.encode(param);
        }
    }


    /**
     * Paged list of users. The range bounds, the current user's token, a session id and a type go
     * as headers, and the reply becomes a PageResult of CardInfo entries.
     */
    public static class TopicRequest extends ApiClient.BaseRequest {

        public int rangeEnd;
        public int rangeStart;
        public int type = 1;
        public String sessionId;

        public TopicRequest(int type, String sessionId, int rangeStart, int rangeEnd,
                ResultCallback callback) {
            super(false);

            this.sessionId = sessionId;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.type = type;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            // The token is read from UserManager when the headers are built, not when the request
            // is created, so a token that changes between creation and sending is picked up.
            Map<String, String> headers = new HashMap<>();
            Strings decoder = CryptoTables.strings;
            String rangeStartKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), rangeStart, "", headers, rangeStartKey);
            String rangeEndKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), rangeEnd, "", headers, rangeEndKey);
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), sessionId);
            String typeKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), type, "", headers, typeKey);
            return headers;
        }

        @Override
        public int parseStatus(String response) {
            try {
                // getJSONObject throws when the page object is absent, so that case returns 2 and
                // stores no result. A page without the topic array still yields a PageResult with
                // an empty item list, and missing page numbers default to 0.
                JSONObject rsp = new JSONObject(response);
                PageResult result = new PageResult();
                byte[] pageKey = {};
                byte[] pageMask = {-29, 59};
                Strings decoder = CryptoTables.strings;
                JSONObject page = rsp.getJSONObject(decoder.decode(pageKey, pageMask));
                if (page != null) {
                    result.pageIndex = page.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    result.pageSize = page.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    JSONArray topics = page.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    List<CardInfo> cards = new ArrayList<CardInfo>();
                    if (topics != null) {
                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject topic = topics.getJSONObject(i);
                            CardInfo ci = new CardInfo();
                            ci.user = parseTopic(topic);
                            // flag becomes 1 for entries whose vipType UserProfile.isVipType
                            // accepts, and 0 for all others.
                            if (UserProfile.isVipType(ci.user.vipType))
                                ci.flag = 1;
                            else
                                ci.flag = 0;
                            cards.add(ci);
                        }
                    }
                    result.items = cards;
                }
                this.tag = result;
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        /**
         * Every field is read with an opt getter, so a topic object with no fields still yields a
         * profile: empty strings, the text 0 for gender, zeros for numbers, and enabled true,
         * because the missing int defaults to 0 and enabled is set when that int equals 0.
         */
        public UserProfile parseTopic(JSONObject topic) {
            UserProfile user = new UserProfile();
            Strings decoder = CryptoTables.strings;
            user.userId = topic.optString(decoder.decode(new byte[]{}, new byte[]{}));
            user.nickname = topic.optString(decoder.decode(new byte[]{}, new byte[]{}));
            user.gender = String.valueOf(topic.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            user.accountName = topic.optString(decoder.decode(new byte[]{}, new byte[]{}));
            user.version = topic.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            user.enabled = topic.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 0;
            user.vipType = topic.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            user.age = topic.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            return user;
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {-107, -71};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public String getSecret() {
            return null;
        }

    }

    /** A page of the members that match the keyword: TopicRequest's page of users, under the keyword. */
    public static class MemberListRequest extends TopicRequest {

        public MemberListRequest(int type, String keyword, int pageIndex, int pageSize, ResultCallback callback) {
            // keyword is passed where TopicRequest expects the session id, pageIndex as rangeStart
            // and pageSize as rangeEnd, so this request sends the same headers and URL as its
            // parent.
            super(type, keyword, pageIndex, pageSize, callback);
        }
    }

    /**
     * Carries a path and a query only through getSecret. It sends no headers and counts every
     * reply as success.
     */
    public static class PathRequest extends ApiClient.BaseRequest {
        public String path;
        public String query;

        public PathRequest(String path, String query, ResultCallback callback) {
            super(false);
            this.path = path;
            this.query = query;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] urlPath = {};
            byte[] mask = {-56, -106};
            int length = urlPath.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                urlPath[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(urlPath, charset)).toString();
        }

        @Override
        public String getSecret() {
            // Builds the query part first (decoded text and then the query) and hands it, with the
            // outer builder, to BuilderChain.appendDecodedBuilder. Decoded text and the path are
            // appended to what that call returns, and the result is appended to the outer builder
            // and returned as text.
            StringBuilder builder = new StringBuilder();
            StringBuilder queryBuilder = new StringBuilder();
            Strings decoder = CryptoTables.strings;
            StringBuilder queryPart = queryBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(query);
            return builder.append(BuilderChain.appendDecodedBuilder(decoder, new byte[]{62}, new byte[]{},
                    queryPart, builder)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(path)
                    .append("").toString()).toString();
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public int parseStatus(String response) {
            return 1;
        }
    }

    /** Reports the end of a live session to the session's address, with the user's token. */
    public static class ReportRequest extends ApiClient.BaseRequest {
        public String token;
        public String url;

        public ReportRequest(String token, String url, ResultCallback callback) {
            super(true);
            this.token = token;
            this.url = url;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public String getUrl() {
            // The caller's URL is used exactly as given instead of being joined to AppConstants'
            // base URL as in the other requests.
            return url;
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            // The header name is written in plain text here, unlike the masked names used
            // elsewhere in this file.
            headers.put("token", token);
            return headers;
        }

        @Override
        public int parseStatus(String response) {
            // Any non-empty reply counts as success. TextUtils.isEmpty treats null and empty
            // alike, so both give 2.
            return TextUtils.isEmpty(response) ? 2 : 1;
        }
    }

    /**
     * Fetches a list of user cards with no headers. getSecret encodes the common parameters that
     * CommonsSDK supplies.
     */
    public static class ItemListRequest extends ApiClient.BaseRequest {
        public ItemListRequest(ResultCallback callback) {
            super(false);
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public int parseStatus(String response) {
            try {
                byte[] apiKey = {};
                byte[] apiMask = {77, -92};
                Strings decoder = CryptoTables.strings;
                decoder.decode(apiKey, apiMask);
                decoder.decode(new byte[]{}, new byte[]{});
                JSONObject rsp = new JSONObject(response);
                if (rsp.getInt(decoder.decode(new byte[]{}, new byte[]{})) != 200) {
                    return 2;
                }
                List<CardInfo> list = parseItems(rsp.getJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                list.size();
                this.tag = list;
                return 1;
            } catch (JSONException e) {
                return 2;
            }
        }

        /**
         * userId, nickname, accountName and age use throwing getters, so the first entry that
         * lacks one of them ends the loop, and the catch returns the cards built before it. For
         * example, an array of ten whose fourth entry lacks age gives three cards. The other
         * fields use opt getters with defaults.
         */
        public final List<CardInfo> parseItems(JSONArray json) {
            List<CardInfo> list = new ArrayList<>();
            int i = 0;
            try {
                for (; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    CardInfo ci = new CardInfo();
                    UserProfile item = new UserProfile();
                    byte[] uidKey = {};
                    byte[] uidMask = {117, 1};
                    Strings decoder = CryptoTables.strings;
                    item.userId = obj.getString(decoder.decode(uidKey, uidMask));
                    item.avatar = obj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    if ((item.nickname = obj.getString(decoder.decode(new byte[]{}, new byte[]{}))) == null) {
                        String logTag = UserProfile.logTag;
                    }
                    item.accountName = obj.getString(decoder.decode(new byte[]{}, new byte[]{}));
                    item.followCount = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                    item.age = obj.getInt(decoder.decode(new byte[]{}, new byte[]{}));
                    item.version = obj.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                    item.gender = String.valueOf(obj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
                    item.signature = obj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    // Here enabled is true only when the value is 1, and a missing value counts as
                    // 0 and gives false. That is the opposite default from
                    // TopicRequest.parseTopic.
                    item.enabled = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                    item.liveCount = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    item.extraInfo = UserProfile.ExtraInfo.ofExtra(obj.optString(decoder.decode(new byte[]{}, new byte[]{})));
                    // user and profile refer to the same UserProfile object, and flag is 0 for
                    // every card built here.
                    ci.user = item;
                    ci.profile = item;
                    ci.flag = 0;
                    list.add(ci);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {67, -101};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public String getSecret() {
            return ParamEncoder.encode(CommonsSDK.getCommonParams());
        }

    }

    public static class SmsCodeRequest extends ApiClient.BaseRequest {
        public String code;
        public String phone;

        public SmsCodeRequest(String phone, String code, ResultCallback callback) {
            super(false);
            this.phone = phone;
            this.code = code;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            byte[] phoneKey = {};
            byte[] phoneMask = {48, -123};
            int length = phoneKey.length;
            int maskLength = phoneMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                phoneKey[i] ^= phoneMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            headers.put(new String(phoneKey, charset), phone);
            byte[] codeKey = {};
            byte[] codeMask = {119, -52};
            int codeLength = codeKey.length;
            int codeMaskLength = codeMask.length;
            int k = 0;
            int m = 0;
            while (k < codeLength) {
                if (m >= codeMaskLength) {
                    m = 0;
                }
                codeKey[k] ^= codeMask[m];
                k++;
                m++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            headers.put(new String(codeKey, charset1), code);
            return headers;
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {101, -128};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public int parseStatus(String response) {
            int resultCode;
            try {
                JSONObject rsp = new JSONObject(response);
                byte[] codeKey = {};
                byte[] codeMask = {-40, 70};
                int length = codeKey.length;
                int maskLength = codeMask.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    codeKey[i] ^= codeMask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                resultCode = rsp.getInt(new String(codeKey, charset));
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            if (resultCode != 200) {
                return 2;
            }
            return 1;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    /**
     * Defaults stay 0, 0 and null unless TopicRequest.parseStatus reads the page object. items is
     * set to a list, possibly empty, whenever that object was found.
     */
    public static class PageResult {
        public int pageIndex = 0;
        public int pageSize = 0;
        public List<CardInfo> items = null;
    }

    /**
     * Field bag for one user. signature starts as an empty string, while the other string fields
     * start null.
     */
    public static class UserBrief {
        public String badge;
        public String avatar;
        public String nickname;
        public boolean isVip;
        public int age;
        public int level;
        public int gender;
        public int fansCount;
        public boolean isFollowed;
        public int followCount;
        public String signature = "";
        public String uid;
        public int vipLevel;
    }

    /**
     * Passed by requestUrl as the third argument of the AccountRequest it builds.
     */
    public static final int NONE = 0;

    static {
        byte[] data = {};
        byte[] mask = {-92, -50};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }


    /**
     * Builds an AccountRequest from the token, an empty string and NONE, stores machineInfo in its
     * tag before sending, and hands it to HttpManager. updateRoomInfo calls this with a null
     * machineInfo.
     */
    public static void requestUrl(String token, ResultCallback callback, String machineInfo) {
        HttpMsg ar = new AccountRequest(token, "", NONE, callback);
        ar.tag = machineInfo;
        HttpManager.getInstance().send(ar);
    }


    /**
     * Wraps the given profile in a SignedApiRequest and hands it to HttpManager.
     */
    public static void sendRoomInfo(final UserProfile usrProfile, ResultCallback callback) {
        SignedApiRequest request = new SignedApiRequest(usrProfile, callback);
        HttpManager.getInstance().send(request);
    }

    public static void fetchTags(String code, String message,
            ResultCallback callback) {
        // Convenience wrapper around TagListRequest. A null callback becomes a NoOpCallback inside
        // the request's constructor.
        TagListRequest tlr = new TagListRequest(code, message, callback);
        HttpManager.getInstance().send(tlr);
    }


    /**
     * listType must be 1 or 2: for any other value, RoomListRequest.getUrl throws
     * IllegalArgumentException when it runs.
     */
    public static void fetchRoomList(int listType, String keyword, int start, int limit,
            ResultCallback callback) {
        RoomListRequest r = new RoomListRequest(listType, keyword, start, limit, callback);
        HttpManager.getInstance().send(r);
    }

    public static void fetchRoomDetail(String roomId, int source, ResultCallback callback) {
        RoomDetailRequest r = new RoomDetailRequest(roomId, source, callback);
        HttpManager.getInstance().send(r);
    }

    public static void fetchRoomDetailExtra(String roomId, int source, String mode,
            String subSource, ResultCallback callback) {
        // The flag is a single byte XORed with the mask's first byte only. The loop stops after
        // that one byte, so the second mask byte is not used. A one-byte UTF-8 decode always
        // yields a non-empty string, so getHeaders always includes the flag for requests made
        // here.
        byte[] flagBytes = {-102};
        byte[] flagMask = {-85, 121};
        int i = 0;
        int j = 0;
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            flagBytes[i] ^= flagMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String flag = new String(flagBytes, charset);
        RoomDetailRequest r = new RoomDetailRequest(roomId, source, mode, subSource, flag, callback);
        HttpManager.getInstance().send(r);
    }

    /**
     * Loads one room's detail into a UserProfile. label, mode, subSource and flag are optional
     * headers that only particular constructors set.
     */
    public static class RoomDetailRequest extends ApiClient.BaseRequest {
        public String roomId;
        public int source;
        public String subSource;
        public String mode;
        public String flag;
        public String label;

        public RoomDetailRequest(String roomId, int source) {
            // Delegates with a null callback, so the three-argument constructor installs a
            // NoOpCallback.
            this(roomId, source, null);
        }

        public RoomDetailRequest(String roomId, int source, ResultCallback callback) {
            super(true);
            this.roomId = roomId;
            this.source = source;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public int parseStatus(String response) {
            // Builds the profile from the whole reply with UserProfile.fromJson, marks it as
            // detail-loaded from source 1 and stores it in tag before anything else runs. If the
            // reply is non-empty, a number from its nested data object (0 when absent) is then
            // saved in Preferences under the current token. A parse failure in that second step is
            // only logged, and the method returns 1 whenever it reaches the end.
            UserProfile user = UserProfile.fromJson(response, 2);
            user.detailLoaded = true;
            user.detailSource = 1;
            this.tag = user;
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject rsp = new JSONObject(response);
                    byte[] dataKey = {};
                    byte[] dataMask = {56, 115};
                    int length = dataKey.length;
                    int maskLength = dataMask.length;
                    int j = 0;
                    int i = 0;
                    while (i < length) {
                        if (j >= maskLength) {
                            j = 0;
                        }
                        dataKey[i] ^= dataMask[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    JSONObject data = rsp.getJSONObject(new String(dataKey, charset));
                    byte[] valueKey = {};
                    byte[] valueMask = {97, 75};
                    int valueLength = valueKey.length;
                    int valueMaskLength = valueMask.length;
                    int k = 0;
                    int m = 0;
                    while (k < valueLength) {
                        if (m >= valueMaskLength) {
                            m = 0;
                        }
                        valueKey[k] ^= valueMask[m];
                        k++;
                        m++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    int value = data.optInt(new String(valueKey, charset1), 0);
                    Preferences.getInstance(AppManager.getAppContext())
                            .saveUserValue(UserManager.instance.getToken(), value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Fills the current user's area code only when it is empty, so an existing value is
            // not overwritten by the room's profile.
            if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().areaCode)) {
                UserManager.instance.getCurrentUser().areaCode = user.areaCode;
            }
            return 1;
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] mask = {33, -18};
            int length = path.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                path[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(path, charset)).toString();
        }

        @Override
        public Map<String, String> getHeaders() {
            // roomId, source and the current token are always sent. label, mode, subSource and
            // flag are sent only when non-empty: for example, the three-argument constructor
            // leaves all four null and produces three headers.
            Map<String, String> headers = new HashMap<>();
            Strings decoder = CryptoTables.strings;
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), roomId);
            String sourceKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), source, "", headers, sourceKey);
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            if (!TextUtils.isEmpty(label)) {
                headers.put(decoder.decode(new byte[]{}, new byte[]{}), label);
            }
            if (!TextUtils.isEmpty(mode)) {
                headers.put(decoder.decode(new byte[]{}, new byte[]{}), mode);
            }
            if (!TextUtils.isEmpty(subSource)) {
                headers.put(decoder.decode(new byte[]{}, new byte[]{}), subSource);
            }
            if (!TextUtils.isEmpty(flag)) {
                headers.put(decoder.decode(new byte[]{}, new byte[]{}), flag);
            }
            return headers;
        }

        /**
         * The only constructor that sets label. mode, subSource and flag stay null, so those
         * headers are left out.
         */
        public RoomDetailRequest(String roomId, String label, int source, ResultCallback callback) {
            super(true);
            this.roomId = roomId;
            this.label = label;
            this.source = source;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        /**
         * The only constructor that sets mode, subSource and flag; fetchRoomDetailExtra uses it.
         * label stays null.
         */
        public RoomDetailRequest(String roomId, int source, String mode, String subSource, String flag,
                ResultCallback callback) {
            super(true);
            this.roomId = roomId;
            this.source = source;
            this.subSource = subSource;
            this.mode = mode;
            this.flag = flag;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public String getSecret() {
            return null;
        }
    }


    /**
     * Paged room list chosen by listType and filtered by keyword. start and limit go as headers,
     * together with the current token.
     */
    public static class RoomListRequest extends ApiClient.BaseRequest {
        public int listType;
        public String keyword;
        public int start;
        public int limit;

        public RoomListRequest(int listType, String keyword, int start, int limit, ResultCallback callback) {
            super(true);
            this.listType = listType;
            this.keyword = keyword;
            this.start = start;
            this.limit = limit;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            // The keyword is put as given, while limit and start are passed through
            // ParamHelper.putJoined under their decoded names. The token is read from UserManager
            // at the time the headers are built.
            Map<String, String> headers = new HashMap<>();
            Strings decoder = CryptoTables.strings;
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), keyword);
            String limitKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), limit, "", headers, limitKey);
            String startKey = decoder.decode(new byte[]{}, new byte[]{});
            ParamHelper.putJoined(new StringBuilder(), start, "", headers, startKey);
            headers.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            return headers;
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public String getUrl() {
            StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getBaseUrl());
            Strings decoder = CryptoTables.strings;
            String baseUrl = TextBuilder.appendDecodedToString(decoder, new byte[]{}, new byte[]{}, urlBuilder);
            int type = this.listType;
            String url;
            if (type == 1) {
                StringBuilder builder = TextBuilder.builderOf(baseUrl);
                url = TextBuilder.appendDecodedToString(decoder,
                        new byte[]{}, new byte[]{}, builder);
            } else {
                if (type != 2) {
                    throw new IllegalArgumentException(decoder.decode(new byte[]{},
                            new byte[]{}));
                }
                StringBuilder builder = TextBuilder.builderOf(baseUrl);
                url = TextBuilder.appendDecodedToString(decoder,
                        new byte[]{}, new byte[]{}, builder);
            }
            return url;
        }

        @Override
        public int parseStatus(String response) {
            try {
                JSONObject rsp = new JSONObject(response);
                // Six bytes filled one at a time and then unmasked with the two-byte mask:
                // positions 0, 2 and 4 are XORed with mask[0], and positions 1, 3 and 5 with
                // mask[1].
                byte[] codeKey = new byte[6];
                int i = 0;
                codeKey[0] = -61;
                codeKey[1] = -10;
                codeKey[2] = -47;
                codeKey[3] = -10;
                codeKey[4] = -59;
                codeKey[5] = -15;
                byte[] codeMask = {-80, -126};
                int length = codeKey.length;
                int maskLength = codeMask.length;
                int k = 0;
                int m = 0;
                while (k < length) {
                    if (m >= maskLength) {
                        m = 0;
                    }
                    codeKey[k] ^= codeMask[m];
                    k++;
                    m++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (rsp.getInt(new String(codeKey, charset)) == 12001) {
                    return 4;
                }
                List<CardInfo> items = new ArrayList<>();
                byte[] dataKey = {};
                byte[] dataMask = {35, -92};
                int dataLength = dataKey.length;
                int dataMaskLength = dataMask.length;
                int p = 0;
                int q = 0;
                while (p < dataLength) {
                    if (q >= dataMaskLength) {
                        q = 0;
                    }
                    dataKey[p] ^= dataMask[q];
                    p++;
                    q++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                JSONArray data = rsp.getJSONArray(new String(dataKey, charset1));
                if (data != null) {
                    // Entries for which CardInfo.fromJson returns null are skipped, so tag can
                    // hold fewer cards than the array has elements.
                    for (; i < data.length(); i++) {
                        CardInfo card = CardInfo.fromJson(data.getJSONObject(i));
                        if (card != null) {
                            items.add(card);
                        }
                    }
                }
                this.tag = items;
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    public static void fetchPagedList(String page, String keyword, int start, int limit,
            ResultCallback callback) {
        // Builds a SearchRequest from the page, keyword and bounds and hands it to HttpManager.
        SearchRequest request = new SearchRequest(page, keyword, start, limit, callback);
        HttpManager.getInstance().send(request);
    }

    public static void fetchPagedUsers(int type, String key, int range, int skip,
            ResultCallback callback) {
        // Builds a CardDataRequest from the arguments in the order given and hands it to
        // HttpManager.
        CardDataRequest request = new CardDataRequest(type, key, range, skip, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Does nothing when there is no current user, or when vr is not greater than the stored
     * version. For example, with a stored version of 5, a vr of 5 is skipped, while a vr of 6
     * stores 6, the three times and sid (in reason) on the current user and then requests fresh
     * account data.
     */
    public static void updateRoomInfo(int vr, long pus, long jrt, long lvt, String sid,
            String devs) {
        UserProfile mu = UserManager.instance.getCurrentUser();
        if (mu == null) {
            return;
        }
        if (mu.version < vr) {
            mu.version = vr;
            mu.timestamp = pus;
            mu.startTime = jrt;
            mu.endTime = lvt;
            mu.reason = sid;
            HandlerThreads.postSecondary(new Runnable() {
                @Override
                public void run() {
                }
            });
            // On retCode 1, retData is cast to a UserProfile. The current user's openId,
            // accessToken and subKey are copied into it, and it is saved through
            // UserManager.saveUser. These values are copied at callback time, so the saved profile
            // keeps the login details that the reply itself does not carry. Other codes leave the
            // fields set above in place.
            requestUrl(UserManager.instance.getToken(), new ResultCallback() {

                @Override
                public void onResult(int retCode, Object retData) {
                    if (retCode == 1) {
                        UserProfile up = (UserProfile) retData;
                        up.loginType.openId = UserManager.instance.getCurrentUser().loginType.openId;
                        up.loginType.accessToken = UserManager.instance.getCurrentUser().loginType.accessToken;
                        up.subKey = UserManager.instance.getCurrentUser().subKey;
                        UserManager.instance.saveUser(up);
                    }
                }
            }, null);
        }
    }

}
