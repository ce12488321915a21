package app.gift.anim;

import app.animation.player.AnimationInfo;
import app.gift.data.GiftData;
import app.runnable.GiftInfo;

/**
 * A gift shown by the gift animations: sender and receiver, the gift, the media to play, the
 * combo and grade counts and the gold it is worth.
 */
public class GiftAnimInfo extends GiftInfo {
    public long gold;
    public int gradeCount;

    public GiftAnimInfo(GiftAnimInfoBuilder builder) {
        super(builder);
        this.gold = builder.gold;
        this.gradeCount = builder.gradeCount;
        this.style = builder.style;
    }

    public static class GiftAnimInfoBuilder extends GiftInfo.GiftInfoBuilder {
        public String key;
        public long gold;
        public AnimationInfo sender;
        public AnimationInfo receiver;
        /** The media to play: a url or the message content it comes from. */
        public Object media;
        public GiftData giftData;
        public int comboCount;
        public int gradeCount;
        public int style;

        @Override
        public GiftAnimInfo build() {
            this.name = key;
            this.info = sender;
            this.extra = receiver;
            this.data = media;
            this.state = giftData;
            this.count = comboCount;
            this.total = gradeCount;
            if (this.info == null) {
                throw new IllegalArgumentException();
            }
            return new GiftAnimInfo(this);
        }
    }
}
