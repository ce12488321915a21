package app.gift.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model13.ResultData;

import com.app.immsg.msg.SendToAllUserGiftContent;
import com.beldetia.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.List;

public class GiftData extends ResultData {
    public CommonsSDK.GiftType type;
    public String prefix = "";
    public int giftId;
    public String soundUrl;
    public String imageUrl;
    public int[] frames;
    public String giftName;
    public int repeat;
    public boolean loop;
    public boolean enabled;
    public String resourceDir;
    public int count;

    public int sortIndex = -1;
    public int duration;

    public int priority;

    @Nullable
    public List<SendToAllUserGiftContent.ReceiveUid> receivers;

    @NonNull
    public ArrayList<String> getReceiverNames() {
        ArrayList<String> names = new ArrayList<>();
        if (receivers != null && receivers.size() > 0) {
            for (SendToAllUserGiftContent.ReceiveUid receiver : receivers) {
                if (receiver != null && !TextUtils.isEmpty(receiver.uid) && receiver.count == 1) {
                    names.add(receiver.uid);
                }
            }
        }
        return names;
    }

    public GiftData() {
    }

    public GiftData(GiftDataBuilder b) {
        this.giftId = b.code;
        this.message = b.name;
        this.title = b.title;
        this.subtitle = b.subtitle;
        this.tag = b.tag;
        this.status = b.level;
        this.giftName = b.iconUrl;
        this.type = b.type;
        this.count = b.duration;
        this.frames = b.frames;
        this.soundUrl = b.imageUrl;
        this.imageUrl = b.resourceUrl;
        this.loop = b.loop;
        this.prefix = b.prefix;
        this.priority = b.priority;
        this.sortIndex = b.index;
        this.receivers = b.receivers;
        this.resourceDir = b.soundUrl;
        this.repeat = b.repeat;
        this.enabled = b.enabled;
        this.duration = b.slot;
    }

    public static class GiftDataBuilder {
        public CommonsSDK.GiftType type;
        public String prefix = "";
        public int code;
        public String soundUrl;
        public String imageUrl;
        public String iconUrl;
        public int[] frames;
        public String name;
        public String resourceUrl;
        public int repeat;
        public boolean loop;
        public boolean enabled;
        public int duration;
        public String suffix = "";
        public String extra = "";
        public int count;
        public int priority;

        public int index = -1;

        public String title;

        public String subtitle;

        public String tag;

        public int level;

        public int slot;
        @Nullable
        public List<SendToAllUserGiftContent.ReceiveUid> receivers;
    }
}
