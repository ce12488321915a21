/*
 * Holds a mask-game refresh message made of an anchor's id, rank, total and level plus a star's
 * id, name and logo, and moves it between a Parcel, a JSON byte payload and the object. The Parcel
 * and byte constructors fill the seven fields and then pass the rest to BaseContent's common-data
 * readers, while encode writes the fields and then the common data into one JSON object. JSON
 * keys, the charset name and the message tag are built at runtime from byte arrays, so each
 * field's key in encode must decode to the same string as in the byte constructor. The class has
 * no setters, so its fields are set only by the constructors.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import strings.Decoders;

public class MaskGameRefreshMsgContent extends BaseContent {
    /**
     * The string fields can be null when the seven-argument constructor is given nulls, but after
     * the JSON path a missing key yields an empty string, because optString returns "" for it.
     */
    private String anchorId;
    private int anchorRank;
    private int anchorTotal;
    private int anchorLevel;
    private String starId;
    private String starName;
    private String starLogo;


    public static final String MESSAGE_TAG;
    static {
        // XOR the encoded tag bytes with the repeating key
        byte[] buf = {};
        // Walks buf once, XORing each byte with the key byte at pos; pos goes 0, 1, 0, 1, and so
        // on, because it resets once it reaches the key length of 2.
        byte[] key = {-88, -55};
        int pos = 0;
        for (int i = 0; i < buf.length; i++)
        {
            buf[i] = (byte) (buf[i] ^ key[pos]);

            pos++;
            if (pos >= key.length)
            {
                pos = 0;
            }
        }
        MESSAGE_TAG = new String(buf, StandardCharsets.UTF_8);
    }

    /**
     * Read order is anchorId, then rank, total and level as ints, then starId, starName and
     * starLogo, then the common data; the writer of the parcel must follow the same sequence.
     */
    public MaskGameRefreshMsgContent(Parcel in) {
        anchorId = ParcelUtils.readFromParcel(in);
        anchorRank = ParcelUtils.readIntFromParcel(in);
        anchorTotal = ParcelUtils.readIntFromParcel(in);
        anchorLevel = ParcelUtils.readIntFromParcel(in);

        starId = ParcelUtils.readFromParcel(in);
        starName = ParcelUtils.readFromParcel(in);
        starLogo = ParcelUtils.readFromParcel(in);

        readCommonDataFromParcel(in);
    }

    /**
     * Sets only the seven fields; the common data held by BaseContent is not touched here.
     */
    public MaskGameRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal, int anchorLevel, String starId, String starName, String starLogo) {
        this.anchorId = anchorId;
        this.anchorRank = anchorRank;
        this.anchorTotal = anchorTotal;
        this.anchorLevel = anchorLevel;
        this.starId = starId;
        this.starName = starName;
        this.starLogo = starLogo;
    }

    public MaskGameRefreshMsgContent() {}

    public MaskGameRefreshMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            // XOR-decode the charset name
            byte[] buf = {};
            byte[] key = {32, -121};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            // If the charset name is not supported, the exception is swallowed and jsonStr stays
            // null, so the JSONObject constructor below receives null.
            jsonStr = new String(data, new String(buf, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            StringDecoder decoder = Decoders.DEFAULT;

            // optString gives an empty string for a missing key and optInt gives 0, so a payload
            // with absent fields still builds an object.
            anchorId = jsonObj.optString(decoder.decode(new byte[]{},new byte[] {-44, -83}));

            anchorRank = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            anchorTotal = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            anchorLevel = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            starId = jsonObj.optString(decoder.decode(new byte[]{},new byte[] {}));

            starName = jsonObj.optString(decoder.decode(new byte[]{},new byte[] {}));

            starLogo = jsonObj.optString(decoder.decode(new byte[]{},new byte[] {}));

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // On a parse failure the object is still constructed, and any field not yet assigned
            // keeps its default: null for the strings and 0 for the ints.
            byte[] buf = {};
            byte[] key = {90, -103};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            new String(buf, StandardCharsets.UTF_8);

            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Builds one JSON object from the seven fields and the common data, then turns it into
        // bytes using a charset name built at runtime.
        JSONObject jsonObj = new JSONObject();

        try {
            StringDecoder decoder = Decoders.DEFAULT;

            // JSONObject.put with a null value removes the key, so a null anchorId or star field
            // is left out of the payload and reads back as an empty string on the receiving side.
            jsonObj.put(decoder.decode(new byte[]{},new byte[] {55, -81}), anchorId);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), anchorRank);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), anchorTotal);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), anchorLevel);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), starId);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), starName);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), starLogo);

            // If any put throws, the catch below keeps the partly filled object, and encode still
            // serialises whatever was added.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] buf = {};
            byte[] key = {29, 85};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            new String(buf, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String jsonStr = jsonObj.toString();
            // XOR-decode the charset name
            byte[] buf = {};
            byte[] key = {23, 123};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            // An unsupported charset makes encode return null, so callers get no payload instead
            // of an exception.
            return jsonStr.getBytes(new String(buf, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both probabilities are fixed at 1.0 for every room, and roomId is not read.
     */
    @Override
    public double probabilityOfShow(int roomId){
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int roomId){
        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarLogo() {
        return starLogo;
    }
}
