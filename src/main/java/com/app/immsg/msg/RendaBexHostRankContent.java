/*
 * Carries a host ranking message: a pkid, a type and a list of ranked hosts, plus common fields
 * handled by BaseContent. The message is built either from UTF-8 JSON bytes or from a Parcel, and
 * encode turns it back into JSON bytes. Every JSON key is produced at runtime by
 * CryptoTables.xorCodec, and the charset name and message tag come from a cyclic XOR over byte
 * arrays. In JSON form the host list always has exactly two entries, at indices 0 and 1.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * 主播排行榜数据
 */
public class RendaBexHostRankContent extends BaseContent {

    /**
     * Assigned once in the static block below and returned unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    /**
     * The JSON paths read and write only indices 0 and 1, so encode needs at least two entries
     * (ArrayList.get throws IndexOutOfBoundsException otherwise) and drops any entry after the
     * second.
     */
    public List<Info> hosts = new ArrayList<Info>();

    /**
     * pkid
     */
    public String pkid;

    public String type;

    // 异或解码消息类型标识
    static {
        // Each data byte is XORed with key[k], and k wraps to 0 at the key length, so data indices
        // 0, 1, 2, 3 use key indices 0, 1, 0, 1; the result is then read as UTF-8.
        byte[] data = {};
        byte[] key = {38, 81};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    public RendaBexHostRankContent(){

    }

    /**
     * Converts the bytes to text with a charset whose name is decoded at runtime, parses the pkid,
     * the type and two hosts, then reads the common fields from the same JSON object.
     */
    public RendaBexHostRankContent(byte[] json){
        String text = null;
        try {
            // 解码字符集名称
            byte[] data = {};
            byte[] key = {5, -75};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(data, charset);
            // String(byte[], String) throws UnsupportedEncodingException for an unknown charset
            // name; the catch below then leaves text null.
            text = new String(json, charsetName);
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject root = new JSONObject(text);
            XorCodec codec = CryptoTables.xorCodec;
            // optString gives "" for an absent key, so a missing pkid or type becomes an empty
            // string rather than an error.
            pkid = root.optString(codec.decode(new byte[]{}, new byte[]{71, 102}));
            type = root.optString(codec.decode(new byte[]{}, new byte[]{}));

            // Clearing first makes the list hold only hosts from this JSON, never stale entries.
            hosts.clear();
            // optJSONArray yields null when the key is absent or not an array, so the array must
            // be present for the loop below.
            JSONArray array = root.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            // getJSONObject throws JSONException when index 0 or 1 is missing or is not an object;
            // the handler then runs and readCommonDataFromJson is skipped.
            for (int i = 0; i < 2; i++) {
                JSONObject x = array.getJSONObject(i);
                hosts.add(Info.fromJson(x));
            }

            readCommonDataFromJson(root);

        } catch (JSONException e) {
            // Fields assigned before the failure keep their values and the rest stay at their
            // defaults; the decoded text and the exception message are computed but not kept.
            byte[] data = {};
            byte[] key = {12, -79};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    /**
     * Reads in the order pkid, type, hosts, common data; this must match the order in which they
     * were written, or values land in the wrong fields.
     */
    public RendaBexHostRankContent(Parcel source) {
        pkid = ParcelUtils.readFromParcel(source);
        type = ParcelUtils.readFromParcel(source);
        hosts = ParcelUtils.readListFromParcel(source, Info.class);
        readCommonDataFromParcel(source);
    }

    /**
     * Builds the JSON object that the byte constructor reads, then returns its text as bytes in a
     * charset decoded at runtime.
     */
    @Override
    public byte[] encode() {
        JSONObject root = new JSONObject();
        try {
            XorCodec codec = CryptoTables.xorCodec;
            root.put(codec.decode(new byte[]{}, new byte[]{61, 73}), pkid);
            root.put(codec.decode(new byte[]{}, new byte[]{}), type);

            JSONArray array = new JSONArray();
            // put(index, value) fills positions 0 and 1 explicitly; each toJson call may throw
            // JSONException.
            array.put(0, hosts.get(0).toJson());
            array.put(1, hosts.get(1).toJson());

            root.put(codec.decode(new byte[]{}, new byte[]{}), array);
            writeCommonDataToJson(root);
        } catch (JSONException e) {
            // On a JSONException the partly filled root is still serialized by the block below.
            byte[] data = {};
            byte[] key = {66, 113};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }

        try {
            String text = root.toString();
            // 解码字符集名称
            byte[] data = {};
            byte[] key = {-75, -43};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return text.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the decoded charset name is unsupported.
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public String toString() {
        // Appends a decoded prefix and the pkid, then a decoded separator, and hands the builder,
        // the type and '}' to a_2.p, whose result is returned.
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-85, -107};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int i = 0;
        int k = 0;
        while (i < prefixLength) {
            if (k >= prefixKeyLength) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder withPkid = builder.append(new String(prefix, charset)).append(pkid);
        byte[] separator = {};
        byte[] separatorKey = {-74, 53};
        int separatorLength = separator.length;
        int separatorKeyLength = separatorKey.length;
        int j = 0;
        int m = 0;
        while (j < separatorLength) {
            if (m >= separatorKeyLength) {
                m = 0;
            }
            separator[j] ^= separatorKey[m];
            j++;
            m++;
        }
        return androidx.appcompat.view.menu.a_2.p(withPkid.append(new String(separator, charset)), type, '}');
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    /**
     * One ranked host, made of an id, a score, a rank and a nickname, convertible to and from a
     * JSON object and a Parcel.
     */
    public static class Info implements Parcelable {
        public String hostId;
        public int score;
        public int rank;
        public String nickname;

        public Info(String hostId, int score, int rank, String nickname){
            this.hostId = hostId;;
            this.score = score;
            this.rank = rank;
            this.nickname = nickname;
        }

        /**
         * Reads in the same order that writeToParcel writes: string, int, int, string.
         */
        public Info(Parcel source){
            hostId = source.readString();
            score = source.readInt();
            rank = source.readInt();
            nickname = source.readString();
        }

        /**
         * optString and optInt fall back to "" and 0, so absent keys yield empty or zero fields
         * instead of an error.
         */
        public static Info fromJson(JSONObject root) throws JSONException {
            XorCodec codec = CryptoTables.xorCodec;
            return new Info(root.optString(codec.decode(new byte[]{}, new byte[]{-66, 59})),
                    root.optInt(codec.decode(new byte[]{}, new byte[]{})),
                    root.optInt(codec.decode(new byte[]{}, new byte[]{})),
                    root.optString(codec.decode(new byte[]{}, new byte[]{})));
        }

        /**
         * Writes the four fields under keys decoded by the shared codec; the byte constructor and
         * encode of the outer class pass these objects through the hosts array.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject root = new JSONObject();
            XorCodec codec = CryptoTables.xorCodec;
            root.put(codec.decode(new byte[]{}, new byte[]{}), hostId);
            root.put(codec.decode(new byte[]{}, new byte[]{}), score);
            root.put(codec.decode(new byte[]{}, new byte[]{}), rank);
            root.put(codec.decode(new byte[]{}, new byte[]{}), nickname);
            return root;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hostId);
            dest.writeInt(score);
            dest.writeInt(rank);
            dest.writeString(nickname);
        }

        /**
         * Rebuilds an Info from a Parcel through the Parcel constructor; newArray returns an array
         * of the given size with every slot null.
         */
        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };

    }

}
