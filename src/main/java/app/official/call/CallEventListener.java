/*
 * Callbacks that a call screen implements to receive official call events from
 * OfficialCallManager: tips and hints, the next and prepared videos, the delay length in minutes,
 * and match data.
 */
package app.official.call;

import app.main.GameItem;

import app.model16.FrameRecord;

/**
 * Callback interface for call event updates.
 */
public interface CallEventListener {
    void showHint(String hint);

    void onNextVideo(String vid, long leftTime);

    void showTip(String tip, boolean isImportant);

    void onVideoPrepared(GameItem program);

    void onDelayLengthChanged(int delayLength);

    void onMatchUpdated(FrameRecord match);

    void onMatchReady(FrameRecord match, boolean isEmpty);

    void onProgrammeChanged(String programmeId, String programmeName);

    void onReport(String key, String value);
}
