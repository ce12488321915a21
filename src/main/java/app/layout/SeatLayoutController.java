package app.layout;

/** The seat layout of a multi-seat call's pushed stream: its layout mode and the local microphone. */
public class SeatLayoutController {
    /** The media session that pushes the stream. */
    public interface Session {
        void setFrameMode(int mode);

        void setCaptureMuted(boolean micOn);
    }

    public final Session session;
    public int layoutMode = -1;
    public boolean micEnabled = true;

    public SeatLayoutController(Session session) {
        this.session = session;
    }

    public void setLayoutMode(int mode) {
        if (layoutMode == mode) {
            return;
        }
        layoutMode = mode;
        session.setFrameMode(mode);
    }

    public void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
        session.setCaptureMuted(enabled);
    }
}
