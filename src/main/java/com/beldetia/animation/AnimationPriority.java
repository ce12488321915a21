package com.beldetia.animation;

/**
 * How urgent an animation is to the dispatcher: a high one goes to the high-priority slot.
 */
public enum AnimationPriority {
    Low(0),
    High(1);

    private final int priority;

    AnimationPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
