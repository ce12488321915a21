package giftapi;

/**
 * Asks how many of a private gift the viewer still holds.
 */
public class GiftCountRequest {

    /** code 1: answered; count: how many of the gift are left. */
    public static class Result {
        public int code;
        public int count;
    }
}
