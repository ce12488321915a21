package app.event;

/**
 * An event of the video call of a live room, handed to the room's call controls.
 */
public class VcallEvent {
}
