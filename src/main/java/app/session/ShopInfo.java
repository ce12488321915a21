/*
 * Holds a user id, two shop URLs and a display switch as plain strings, and carries them between
 * JSON, Android parcels and Java serialization. parse and getShopInfoJson map the same four fields
 * to JSON keys produced at call time by ChatUtils.decoderB. The parcel constructor and
 * writeToParcel move the fields in a fixed order. isShowShop is the only logic: it turns the
 * switch string into a yes or no by comparing it with a value rebuilt inside the method.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

/**
 * 商店信息实体类
 * <p>
 * 封装商店相关的基础信息，包括用户标识、店铺链接和展示开关设置。
 */
public class ShopInfo implements Parcelable, Serializable {
    
    /** 用户唯一标识 */
    private String uid;

    /** 商店 URL（当前用户视角） */
    private String ownerShopUrl;

    /** 商店 URL（其他用户视角） */
    private String othersShopUrl;

    /** 商店展示开关 */
    private String showSwitch;

    /**
     * 获取用户标识
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取商店 URL（当前用户视角）
     */
    public String getOwnerShopUrl() {
        return ownerShopUrl;
    }

    /**
     * 获取商店 URL（其他用户视角）
     */
    public String getOthersShopUrl() {
        return othersShopUrl;
    }

    /**
     * 获取商店展示开关
     */
    public String getShowSwitch() {
        return showSwitch;
    }

    /**
     * 设置用户标识
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 设置商店 URL（当前用户视角）
     */
    public void setOwnerShopUrl(String ownerShopUrl) {
        this.ownerShopUrl = ownerShopUrl;
    }

    /**
     * 设置商店 URL（其他用户视角）
     */
    public void setOthersShopUrl(String othersShopUrl) {
        this.othersShopUrl = othersShopUrl;
    }

    /**
     * 设置商店展示开关
     */
    public void setShowSwitch(String showSwitch) {
        this.showSwitch = showSwitch;
    }

    /**
     * 判断当前店铺是否应该显示
     *
     * @return 是否显示店铺
     */
    public boolean isShowShop() {
        String showSwitch = this.showSwitch;
        byte[] data = {38};
        byte[] key = {23, 91};
        // 逐字节与密钥循环异或，得到比较用的开关值
        int keyIndex = 0;
        // The comparison value is rebuilt on every call by XOR-ing each byte of data with the key
        // byte at the same position, resetting keyIndex to 0 once it passes the end of key; with a
        // single data byte only key[0] is used.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        // TextUtils.equals treats two nulls as equal, but the right side is never null here, so a
        // null showSwitch always gives false.
        return TextUtils.equals(showSwitch, new String(data, StandardCharsets.UTF_8));
    }

    /**
     * 从 JSON 对象解析
     */
    public static ShopInfo parse(JSONObject json) {
        // A null input yields null rather than an empty object, so callers must check the result.
        if (json == null) {
            return null;
        }

        ShopInfo shopInfo = new ShopInfo();
        try {
            // optString returns an empty string for a missing key, so absent fields become ""
            // rather than null; if a lookup throws, the stack trace is printed and the partly
            // filled object is still returned.
            shopInfo.uid = json.optString(ChatUtils.decoderB.decode(new byte[]{},
                    new byte[]{0x7d,-118}));
            shopInfo.ownerShopUrl = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            shopInfo.othersShopUrl = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            shopInfo.showSwitch = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shopInfo;
    }

    /**
     * 转换为 JSON 对象
     */
    public JSONObject getShopInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses keys built the same way as in parse; a failed put is printed, the remaining
            // keys are skipped, and the partial object is returned.
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{},
                    new byte[]{0x6a,0x35}), uid);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ownerShopUrl);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), othersShopUrl);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), showSwitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Parcelable 描述内容
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable 写入
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below; reordering
        // either side would swap fields when unparceling.
        dest.writeString(uid);
        dest.writeString(ownerShopUrl);
        dest.writeString(othersShopUrl);
        dest.writeString(showSwitch);
    }

    /**
     * Parcelable CREATOR
     */
    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };

    /**
     * Parcelable 反序列化构造函数
     */
    public ShopInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        uid = in.readString();
        ownerShopUrl = in.readString();
        othersShopUrl = in.readString();
        showSwitch = in.readString();
    }

    /**
     * Used by parse, which then assigns the fields directly.
     */
    public ShopInfo() {
    }
}
