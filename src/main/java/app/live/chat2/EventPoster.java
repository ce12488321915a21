/*
 * Runnable that posts its stored event to the default EventDispatcher, so the post happens on
 * whichever thread or handler runs it.
 */
package app.live.chat2;

import events.EventDispatcher;

import app.live.room.LiveRoomFragment;

public class EventPoster implements Runnable {
    public final LiveRoomFragment owner;
    public final Object event;

    public EventPoster(LiveRoomFragment owner, Object event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        EventDispatcher.getDefault().post(this.event);
    }
}
