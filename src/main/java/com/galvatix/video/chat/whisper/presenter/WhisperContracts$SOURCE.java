package com.galvatix.video.chat.whisper.presenter;

/**
 * Where a list of whisper conversations comes from: the whispers, or the greetings of new users.
 */
public enum WhisperContracts$SOURCE {
    WHISPER,
    GREET
}
