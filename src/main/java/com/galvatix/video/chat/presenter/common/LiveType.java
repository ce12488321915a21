package com.galvatix.video.chat.presenter.common;

/**
 * The kind of live page a presenter works in: hosting or watching a video or audio room, a gold
 * game room, a short video or a replay.
 */
public enum LiveType {
    UP_LIVE,
    WATCH_LIVE,
    AUDIO_UP_LIVE,
    AUDIO_WATCH_LIVE,
    GOLD_GAME_LIVE_UPLIVE,
    GOLD_GAME_LIVE_WATCH,
    SHORT,
    REPLAY
}
