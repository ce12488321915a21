/*
 * Room message for a subscription to the anchor, carried as UTF-8 JSON bytes or through a Parcel.
 * The byte constructor reads five strings and then the base class's common fields. encode writes
 * the same five keys before the common ones. CREATOR rebuilds a message from a Parcel through the
 * matching constructor.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room message that a user has subscribed to the anchor: both faces, the anniversary text and the
 * animation shown for it, and the anchor's revenue from it.
 */
public class AnchorSubscriptionMsgContent extends BaseContent {

    public static final String MESSAGE_TAG = "AnchorSubscriptionMsg";

    private String userFace;
    private String anchorFace;
    private String anniversary;
    /**
     * Held as svgaUrl2 but read and written under the JSON key svgaUrl, so renaming either side
     * alone breaks the round trip.
     */
    private String svgaUrl2;
    private String revenue;

    public AnchorSubscriptionMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // After a successful parse none of these fields is null, since a missing key gives an
            // empty string. Text that is not valid JSON leaves all five null.
            userFace = json.optString("userFace");
            anchorFace = json.optString("anchorFace");
            anniversary = json.optString("anniversary");
            svgaUrl2 = json.optString("svgaUrl");
            revenue = json.optString("revenue");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public AnchorSubscriptionMsgContent(Parcel in) {
        // Reads the five strings in this order and then the common fields, so the writer must
        // follow the same order.
        userFace = ParcelUtils.readFromParcel(in);
        anchorFace = ParcelUtils.readFromParcel(in);
        anniversary = ParcelUtils.readFromParcel(in);
        svgaUrl2 = ParcelUtils.readFromParcel(in);
        revenue = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Keys mirror the byte constructor, so decoding the output restores each non-null
            // field.
            json.put("userFace", userFace);
            json.put("anchorFace", anchorFace);
            json.put("anniversary", anniversary);
            json.put("svgaUrl", svgaUrl2);
            json.put("revenue", revenue);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfSend(int chattingType) {
        // Always 1.0 whatever the chatting type, for sending and for showing alike.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int chattingType) {
        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getAnchorFace() {
        return anchorFace;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public String getSvgaUrl2() {
        return svgaUrl2;
    }

    public String getRevenue() {
        return revenue;
    }

    public static final Parcelable.Creator<AnchorSubscriptionMsgContent> CREATOR = new Parcelable.Creator<AnchorSubscriptionMsgContent>() {
        @Override
        public AnchorSubscriptionMsgContent createFromParcel(Parcel source) {
            return new AnchorSubscriptionMsgContent(source);
        }

        @Override
        public AnchorSubscriptionMsgContent[] newArray(int size) {
            return new AnchorSubscriptionMsgContent[size];
        }
    };
}
