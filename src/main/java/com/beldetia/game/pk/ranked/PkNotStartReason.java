package com.beldetia.game.pk.ranked;

/**
 * Why a ranked PK match did not start, with the code that the match session sends and receives
 * for it.
 */
public enum PkNotStartReason {
    MATCH_FAIL_UNKNOW(1),
    MATCH_FAIL_STATUS_EXCEPTION(2),
    MATCH_FAIL_NET_ERROR(3),
    MATCH_FAIL_SELF_TIME_OUT(4),
    MATCH_FAIL_OTHER_TIME_OUT(5),
    MATCH_FAIL_SELF_CANCEL(6),
    MATCH_FAIL_OTHER_CANCEL(7),
    MATCH_FAIL_OFTEN(8),
    MATCH_FAIL_SEASON_NOT_STARTED(9),
    MATCH_FAIL_DAY_NOT_STARTED(10),
    MATCH_FAIL_VERSION_LOW(11),
    PK_BLOCK_LIST(12),
    PK_ANCHOR_LEVEL_LOW(13),
    LINK_TIMEOUT(14);

    public final int reasonCode;

    PkNotStartReason(int reasonCode) {
        this.reasonCode = reasonCode;
    }
}
