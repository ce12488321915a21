/*
 * Models a status read from server JSON, in which a type and state pair decides whether it is in
 * effect, alongside counters, URLs, paging values and a nested display-switch object. parse fills
 * every field, using keys from ChatUtils.decoderB for the first group and literal keys for the
 * rest. toJson and the parcel methods carry only the first group plus the switch. getLabel and the
 * many boolean accessors all derive from isEnabled, so changing that rule changes all of them at
 * once.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

/**
 * 商店状态实体类
 */
public class ShopStatus implements Parcelable {
    /** 已生效且类型为 2 时的状态标签 */
    public static final String activeLabel = ChatUtils.decoderB.decode(
            new byte[]{},
            new byte[]{}
    );
    /** 未生效且状态为 1 时的状态标签 */
    public static final String pendingLabel = ChatUtils.decoderB.decode(
            new byte[]{},
            new byte[]{}
    );
    /** 默认状态标签 */
    public static final String defaultLabel = ChatUtils.decoderB.decode(
            new byte[]{},
            new byte[]{}
    );
    /** 已生效但类型不为 2 时的状态标签 */
    public static final String inactiveLabel = ChatUtils.decoderB.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * type and state decide isEnabled: the status counts as in effect only when type is nonzero
     * and state is 2.
     */
    public int type = 0;
    public long timestamp = 0;
    public int state = 0;
    public String message = "";
    /**
     * The defaults of 10 and 2 hold only for objects made with the no-arg constructor; parse
     * writes 0 when the key is missing, so a parsed status without a page size has pageSize 0, not
     * 10.
     */
    public int pageSize = 10;
    public int retryCount = 0;
    public int maxRetries = 2;
    public int flags = 0;
    public ShowSwitch showSwitch;

    /**
     * offset, limit, the two URLs and every field after them are filled only by parse; they are
     * neither written by toJson nor carried by the parcel, so they come back at Java defaults
     * after unparceling.
     */
    public int offset;

    public int limit;

    public String ownerUrl;

    public String othersUrl;

    public int id;
    /** 会员到期时间, 秒 */
    public long expireTime;
    /** 剩余天数 */
    public int remaining;
    public int freeChatLetterCount;
    public int level;
    public int rank;
    public int updateThreshold;
    public int constraint;
    public String badge;
    public Style style;
    /** The store group and product of the membership that the banner offers, read for its price. */
    public String groupKey;
    public String productId;

    /** 名字的展示样式 */
    public static class Style {
        public int type;
    }

    /**
     * 展示开关数据类
     */
    public static class ShowSwitch implements Parcelable {
        /**
         * The three flags default to 1 only through the no-arg constructor; parse reads them with
         * optInt, which gives 0 for a missing key.
         */
        public int enabledOwner = 1;

        public int enabledOthers = 1;

        public int enabledDefault = 1;

        /** 自己主页上的开关, 与 enabledOwner 同步 */
        public int state = 1;

        /** 别人看到的开关, 与 enabledOthers 同步 */
        public int status = 1;

        public static final Creator<ShowSwitch> CREATOR = new Creator<ShowSwitch>() {
            @Override
            public ShowSwitch createFromParcel(Parcel in) {
                return new ShowSwitch(in);
            }

            @Override
            public ShowSwitch[] newArray(int size) {
                return new ShowSwitch[size];
            }
        };

        public ShowSwitch() {}

        /**
         * state and status are not in the parcel; they are rebuilt here from enabledOwner and
         * enabledOthers so the mirrors stay in step.
         */
        public ShowSwitch(Parcel in) {
            enabledOwner = in.readInt();
            enabledOthers = in.readInt();
            enabledDefault = in.readInt();
            state = enabledOwner;
            status = enabledOthers;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Writes only the three flags, in the order the Parcel constructor reads them.
            dest.writeInt(enabledOwner);
            dest.writeInt(enabledOthers);
            dest.writeInt(enabledDefault);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            // Joins text pieces from the decoder with the three flag values and a closing brace;
            // state and status are left out since they only mirror the first two.
            return ChatUtils.decoderB.decode(new byte[]{},
                    new byte[]{})+enabledOwner+
                    ChatUtils.decoderB.decode(new byte[]{},
                            new byte[]{})+enabledOthers+ChatUtils.decoderB.decode(new byte[]{},
                    new byte[]{})+enabledDefault+
                    '}';
        }
    }

    public ShopStatus() {}
    /**
     * 从 JSON 对象解析
     */
    public static ShopStatus parse(JSONObject json) {
        // Null in gives null out; any other input yields an object, with missing keys falling back
        // to 0 or "".
        if (json == null) return null;

        ShopStatus status = new ShopStatus();
        status.type = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
        status.timestamp = json.optLong(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
        status.state = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);

        status.message = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "");

        status.pageSize = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
        status.retryCount = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
        status.offset = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
        status.limit = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);


        status.maxRetries = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);
        status.flags = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 0);

        status.ownerUrl = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "");
        status.othersUrl = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "");

        JSONObject switchObj = null;
        // The switch may arrive as a nested object or as a string holding JSON; an unparsable
        // string or any other type leaves showSwitch null instead of failing the whole parse.
        Object switchObjValue = json.opt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        if (switchObjValue instanceof JSONObject) {
            switchObj = (JSONObject) switchObjValue;
        } else if (switchObjValue instanceof String) {
            try {
                switchObj = new JSONObject((String) switchObjValue);
            } catch (Exception ignored) {}
        }

        if (switchObj != null) {
            ShowSwitch showSwitch = new ShowSwitch();
            showSwitch.enabledOwner = switchObj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            showSwitch.enabledOthers = switchObj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            showSwitch.enabledDefault = switchObj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // Keeps the mirror fields equal to the flags just read, as the Parcel constructor
            // does.
            showSwitch.state = showSwitch.enabledOwner;
            showSwitch.status = showSwitch.enabledOthers;
            status.showSwitch = showSwitch;
        }

        // These fields use literal keys; optInt and optLong give 0 for a missing key, so an absent
        // expire_time reads as 0 seconds.
        status.id = json.optInt("id");
        status.expireTime = json.optLong("expire_time");
        status.remaining = json.optInt("remaining");
        status.freeChatLetterCount = json.optInt("free_chat_letter_count");
        status.level = json.optInt("level");
        status.rank = json.optInt("rank");
        status.updateThreshold = json.optInt("update_threshold");
        // constraint is always a copy of updateThreshold after parse.
        status.constraint = status.updateThreshold;
        // badge stays null when the key is missing, whereas groupKey and productId become empty
        // strings.
        status.badge = json.optString("badge", null);
        status.groupKey = json.optString("groupKey");
        status.productId = json.optString("productId");
        // style is created only when the key holds an object, so callers must handle a null style.
        JSONObject styleObj = json.optJSONObject("style");
        if (styleObj != null) {
            status.style = new Style();
            status.style.type = styleObj.optInt("type");
        }

        return status;
    }

    /**
     * 获取状态标签
     */
    public String getLabel() {
        // Worked cases: type 2 with state 2 gives activeLabel; type 1 with state 2 gives
        // inactiveLabel; any type with state 1 gives pendingLabel because state 1 is never
        // enabled; type 0 with state 2, or any state 0, gives defaultLabel.
        return isEnabled() ? (isPremium() ? activeLabel : inactiveLabel) : (state == 1 ? pendingLabel : defaultLabel);
    }

    /**
     * 判断是否已生效且类型为 2
     */
    public boolean isPremium() {
        // isPremium implies isEnabled, so a premium status is never also reported as disabled.
        return isEnabled() && type == 2;
    }

    /**
     * 判断是否已生效且类型为 1
     */
    public boolean isStandard() {
        return isEnabled() && type == 1;
    }

    /**
     * 判断是否生效：类型不为 0 且状态为 2
     */
    public boolean isEnabled() {
        // For example type 3 with state 2 is enabled, while type 0 with state 2 is not.
        return type != 0 && state == 2;
    }

    /** 状态标签, 同 getLabel */
    public String getStatus() {
        return getLabel();
    }

    /** 会员生效中 */
    public boolean isActive() {
        return isEnabled();
    }

    /**
     * isValid, isVerified and isPrivileged return exactly isEnabled and differ only in name.
     */
    public boolean isValid() {
        return isEnabled();
    }

    public boolean isVerified() {
        return isEnabled();
    }

    public boolean isPrivileged() {
        return isEnabled();
    }

    /** 生效中的会员才能切换展示开关 */
    public boolean isSwitchable() {
        return isEnabled();
    }

    /**
     * The exact negation of isEnabled, so isDisabled and isActive never agree.
     */
    public boolean isDisabled() {
        return !isEnabled();
    }

    /** 免费私信额度属于生效中的会员 */
    public boolean isFreeQuotaEnabled() {
        return isEnabled();
    }

    public boolean isPaidMessageEnabled() {
        return isEnabled();
    }

    /** 类型 2 的会员免费观看 */
    public boolean isFree() {
        return isPremium();
    }

    /** 会员进入面板时打开会员页 */
    public boolean getSettings() {
        return isEnabled();
    }

    /**
     * 转换为 JSON 对象
     */
    public JSONObject toJson() {
        // Writes only type through flags plus the switch; id, expireTime and the later fields are
        // left out, so parse(toJson()) does not restore them. Any put failure is swallowed and the
        // partly built object returned.
        JSONObject json = new JSONObject();
        try {
            json.put(ChatUtils.decoderB.decode(new byte[]{},
                    new byte[]{0x35,0x77}), type);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), timestamp);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), state);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), message);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), pageSize);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), retryCount);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), maxRetries);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), flags);
            // The switch is nested only when present, and only its three flags are written,
            // matching what parse reads back.
            if (showSwitch != null) {
                JSONObject sw = new JSONObject();
                sw.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), showSwitch.enabledOwner);
                sw.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), showSwitch.enabledOthers);
                sw.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), showSwitch.enabledDefault);
                json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), sw);
            }
        } catch (Exception ignored) {}
        return json;
    }

    /**
     * 从 toJson() 的结果中取出部分字段组成新的 JSON 对象
     */
    public JSONObject toSummaryJson() {
        // Reads from toJson rather than the fields, so it sees exactly what toJson emits; a
        // missing int reads back as 0, and a missing object comes back null, which put treats as
        // removing that key.
        JSONObject src = toJson();
        JSONObject out = new JSONObject();
        try {
            out.put(ChatUtils.decoderB.decode(new byte[]{},
                    new byte[]{0x32,0x2c}), src.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
            out.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), src.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
            out.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), src.optJSONObject(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
        } catch (Exception ignored) {}
        return out;
    }

    public static final Creator<ShopStatus> CREATOR = new Creator<ShopStatus>() {
        @Override
        public ShopStatus createFromParcel(Parcel in) {
            return new ShopStatus(in);
        }

        @Override
        public ShopStatus[] newArray(int size) {
            return new ShopStatus[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; fields past showSwitch are not in the parcel.
     */
    public ShopStatus(Parcel in) {
        type = in.readInt();
        timestamp = in.readLong();
        state = in.readInt();
        message = in.readString();
        pageSize = in.readInt();
        retryCount = in.readInt();
        maxRetries = in.readInt();
        flags = in.readInt();
        // The switch's class loader is passed so the nested parcelable can be instantiated.
        showSwitch = in.readParcelable(ShowSwitch.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(timestamp);
        dest.writeInt(state);
        dest.writeString(message);
        dest.writeInt(pageSize);
        dest.writeInt(retryCount);
        dest.writeInt(maxRetries);
        // The flags parameter shadows the field, so this.flags writes the stored value while the
        // parameter is passed on to writeParcelable for the nested switch.
        dest.writeInt(this.flags);
        dest.writeParcelable(showSwitch, flags);
    }
}
