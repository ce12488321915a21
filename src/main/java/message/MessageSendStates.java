/*
 * Constants holding the integer values of IM message send states, read from IMMsg's send-state
 * enum when the interface is initialised.
 */
package message;

import com.im.imlogic.IMMsg;

/**
 * Send-state values of IM messages.
 */
public interface MessageSendStates {
    int sentUnread = initSendStates();

    /**
     * Reads the sending and failed values without keeping them, and returns the sent-unread value
     * for sentUnread.
     */
    static int initSendStates() {
        IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENDING.value();
        IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_FAILED.value();
        return IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENT_SUCC_UNREAD.value();
    }

    int sentRead = IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENT_SUCC_READ.value();
    int receivedUnread = IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_RECEIVED_UNREAD.value();
    int receivedRead = IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_RECEIVED_READ.value();
    boolean flagsReady = initFlags();

    /**
     * Reads three more state values without storing them and returns true for flagsReady.
     */
    static boolean initFlags() {
        IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_ENCODE_MEDIA_FAILED.value();
        IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_MEDIA_FAILED.value();
        IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_READED_ACK.value();
        return true;
    }
}
