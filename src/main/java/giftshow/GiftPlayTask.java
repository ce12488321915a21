package giftshow;

import giftanim.GiftAnimator;

import java.util.concurrent.CountDownLatch;

/**
 * One showing of a gift image: its animator, and the latch that is released once the animator is ready.
 */
public class GiftPlayTask {
    public final GiftAnimator animator;
    public final CountDownLatch latch = new CountDownLatch(1);

    public GiftPlayTask(GiftAnimator animator) {
        this.animator = animator;
    }
}
