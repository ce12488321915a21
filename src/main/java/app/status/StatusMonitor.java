package app.status;

/** Watches the room's status; a room page registers as its listener. */
public interface StatusMonitor {

    /** A page that follows the room's status. */
    interface StatusListener {
        int getRetryTimes();

        int getOnlineCount();

        String getRoomTitle();

        boolean isCdlPage();
    }
}
