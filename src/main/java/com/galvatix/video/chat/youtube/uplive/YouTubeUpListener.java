package com.galvatix.video.chat.youtube.uplive;

/**
 * Handed to the YouTube up-live presenter by the room that starts it.
 */
public interface YouTubeUpListener {
}
