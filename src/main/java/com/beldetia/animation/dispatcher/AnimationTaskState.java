package com.beldetia.animation.dispatcher;

/**
 * Where an animation task stands in the dispatcher's queue and player.
 */
public enum AnimationTaskState {
    IDLE,
    ENQUEUE,
    DEQUEUE,
    RUNNING,
    FINISHED,
    FAILED,
    CANCELED
}
