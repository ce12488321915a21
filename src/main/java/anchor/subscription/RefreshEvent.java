package anchor.subscription;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

// Posted after a subscription to an anchor is paid, so open pages refresh the anchor's state
public class RefreshEvent {

    public final String anchorId;

    public final String userId;

    public final String uid;

    public final String targetId;

    public final AnchorSubGearInfo gearInfo;

    public final int leftFreeTimes;

    public final int count;

    public RefreshEvent(String anchorId, AnchorSubGearInfo gearInfo, int leftFreeTimes, int count) {
        this.anchorId = anchorId;
        this.userId = anchorId;
        this.uid = anchorId;
        this.targetId = anchorId;
        this.gearInfo = gearInfo;
        this.leftFreeTimes = leftFreeTimes;
        this.count = count;
    }
}
