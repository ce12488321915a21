/*
 * Holds the single queue and busy flag shared by every EmoticonFlyPlayer; as interface fields they
 * are implicitly static and final.
 */
package anchor.subscribe.pay;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表情飞行动画共享状态
 * 维护飞行队列和忙碌状态
 */
public interface EmoticonFlyState {

    public static final LinkedList<Object> flyQueue = new LinkedList<>();

    public static final AtomicBoolean flyBusy = new AtomicBoolean(false);
}
