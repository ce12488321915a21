package com.obleno.recordlib.service.model.base;

/** A recorded section's settings: the rate it is recorded at. */
public class SectionConfig {
    public RecRate recRate;

    /** Recording rates; speed is the factor the recorded time is played back at. */
    public enum RecRate {
        LOW_SPEED(1f / 3f),
        HALF_SPEED(0.5f),
        NORMAL_SPEED(1f),
        DOUBLE_SPEED(2f),
        THREE_SPEED(3f);

        public final float speed;

        RecRate(float speed) {
            this.speed = speed;
        }
    }
}
