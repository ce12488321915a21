/*
 * Wraps a video bean as a StepSource whose type code is 1, handing the bean back from get() and a
 * random UUID string from getKey().
 */
package app.guide;

import app.process2.StepSource;

import com.galvatix.video.chat.privatepaylive.bean.GuideVideoBean;

import java.util.UUID;

public class GuideVideoItem implements StepSource {
    public GuideVideoBean bean;
    /**
     * A fresh random key per instance keeps each wrapped video distinct as a step.
     */
    public String uuid = UUID.randomUUID().toString();

    public GuideVideoItem(GuideVideoBean bean) {
        this.bean = bean;
    }

    @Override
    public int getType() {
        return 1;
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
