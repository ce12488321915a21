package com.galvatix.video.chat.youtube.data;

/** An event of the YouTube player page, by its name and code. */
public class PlayerEvent {
    public String name;
    public int code;
}
