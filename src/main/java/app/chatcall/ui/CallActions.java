/*
 * Defines the call controls a call screen exposes: audio, camera and recording toggles, accept and
 * hang-up, status text, layout mode and bounds, and state queries.
 */
package app.chatcall.ui;

public interface CallActions {
    void setSpeakerEnabled(boolean enabled);

    boolean isConnected();

    void showStatus(String status);

    boolean setMicEnabled(boolean enabled);

    void hangUp();

    void acceptCall();

    boolean canHandle(int code);

    String getCallId();

    void refreshView();

    void setLayoutMode(int mode);

    int getCallState();

    boolean setCameraEnabled(boolean enabled);

    void setBounds(int left, int top, int right, int bottom);

    boolean isVideoCall();

    boolean setRecordingEnabled(boolean enabled);
}
