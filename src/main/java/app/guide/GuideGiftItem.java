/*
 * Wraps a gift-list bean as a StepSource whose type code is 2, handing the bean back from get()
 * and a random UUID string from getKey().
 */
package app.guide;

import app.process2.StepSource;

import com.galvatix.video.chat.privatepaylive.bean.GuideGiftListBean;

import java.util.UUID;

public class GuideGiftItem implements StepSource {
    public GuideGiftListBean bean;
    /**
     * Each instance draws its own UUID, so two items wrapping the same bean still report different
     * keys.
     */
    public String uuid = UUID.randomUUID().toString();

    public GuideGiftItem(GuideGiftListBean bean) {
        this.bean = bean;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Object get() {
        return this.bean;
    }

    @Override
    public String getKey() {
        return this.uuid;
    }
}
