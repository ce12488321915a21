package com.beldetia.vcall;

/**
 * A video call between the host of a live room and a guest.
 */
public class VCall {

    /**
     * Why a call ended: the guest left it, or the host ended it.
     */
    public enum StopReason {
        USER_QUIT,
        HOST_QUIT
    }
}
