/*
 * Wraps an invite-list bean as a StepSource whose type code is 3, handing the bean back from get()
 * and a random UUID string from getKey().
 */
package app.guide;

import app.process2.StepSource;

import com.galvatix.video.chat.privatepaylive.bean.GuideInviteListBean;

import java.util.UUID;

public class GuideInviteItem implements StepSource {
    public GuideInviteListBean bean;
    /**
     * The key is generated per instance, so it tells items apart even when their beans are equal.
     */
    public String uuid = UUID.randomUUID().toString();

    public GuideInviteItem(GuideInviteListBean bean) {
        this.bean = bean;
    }

    @Override
    public int getType() {
        return 3;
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
